/*
 * Base for the SDK proxies, which turns an asynchronous client reply into a blocking call. init
 * checks that it runs off the main looper and keeps the application context. process only checks
 * that init set that context and returns a fresh FidoOut, leaving subclasses to send the request
 * and wait on semLock. onResponse, onError and cancel each store a FidoOut in mResponse and then
 * release semLock, which wakes the one thread waiting in process.
 */
package com.dorrotro.android.client.appsdk.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.utils.Logger;

import java.security.InvalidParameterException;
import java.util.concurrent.Semaphore;

public abstract class AppSdkBase implements IAppSDK {
    private final String logTag = AppSdkBase.class.getSimpleName();
    protected FidoOut mResponse;
    protected IAppSDK.ClientLocation mClientLocation;

    protected Context mContext = null;
    /**
     * Starts with zero permits, so acquire blocks until a callback or cancel releases; the fair
     * flag hands permits to waiters in arrival order.
     */
    protected final Semaphore semLock = new Semaphore(0,true);
    protected boolean isInitialized = false;

    public class CommunicationResponse implements ICommunicationClientResponse
    {
        public void onResponse(String aSessionId, Object aResponse)
        {
            Logger.i(logTag, "AppSDKBase Response Received");
            // mResponse is set before the release, and a Semaphore release happens-before the
            // matching acquire, so the woken thread reads this value.
            mResponse = (FidoOut)aResponse;
            semLock.release();
            Logger.i(logTag, "AppSDKBase Response Notified");
        }

        @Override
        public void onError(String aErrorMessage) {
            Logger.i(logTag, "AppSDKBase Error Received");
            // The error text is dropped here; the waiting caller sees only a FAILURE status.
            FidoOut fidoOut = new FidoOut();
            fidoOut.fidoStatus = ResultType.FAILURE;
            mResponse = fidoOut;
            semLock.release();
        }

        @Override
        public void onRemoveRequest() {
        }
    }

    public ResultType init(Context aContext)
    {
        //Init should NOT be called from ui looper
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new InvalidParameterException("Init should call from background thread.");

        // This class never sets isInitialized; subclasses set it once their own setup succeeds,
        // and until then each call repeats this setup.
        ResultType retStatus = ResultType.ALREADY_INITIALIZED;
        if (!isInitialized) {
            Logger.i("ConfigReporter", "APPSDK Version : 5.3.1.155");

            if (aContext == null)
                throw new IllegalArgumentException("The aContext cannot be null!");

            // The application context is kept rather than the caller's, so a short-lived Activity
            // is not held by the SDK.
            mContext = aContext.getApplicationContext();
            retStatus = ResultType.SUCCESS;
        }

        return retStatus;
    }

    public FidoOut process(FidoIn aFidoIn)
    {
        Logger.i(logTag, "AppSDKBase process called");

        // A null context means init never got past its checks, so no request may be sent.
        if (mContext == null)
            throw new IAppSDK.InitNotCalledException();

        FidoOut fidoOut = new FidoOut();

        //Calling code should release semLock and set mResponse
        return fidoOut;
    }

    public ResultType checkAuthPossible(Activity aActivity,String aTxCaption,String aTxContent)
    {
        throw new UnsupportedOperationException();
    }

    public ResultType notifyResponse(String aResponse)
    {
        return ResultType.FAILURE;
    }

    public ResultType checkAuthPossible(Activity aActivity,String aURL)
    {
        throw new UnsupportedOperationException();
    }

    public void cancel()
    {
        Logger.i(logTag, "AppSDKBase cancel called");
        // The CANCELED result wakes a thread blocked in a subclass's process, which returns it in
        // place of a client reply.
        FidoOut fidoOut = new FidoOut();
        fidoOut.fidoStatus = ResultType.CANCELED;
        mResponse = fidoOut;
        semLock.release();
        Logger.i(logTag, "Ongoing process has been cancelled");
    }

}
