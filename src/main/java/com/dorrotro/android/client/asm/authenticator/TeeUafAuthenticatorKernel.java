/*
 * Delegates UAF request processing to a separately bound service: ServiceBind binds it by intent
 * and waits for the connection, and processRequest sends each request as Base64 text and decodes
 * the Base64 reply. The connection callback stores the service interface and releases a semaphore
 * that ServiceBind acquires when off the main thread, so ServiceBind must finish before
 * processRequest can reach the service; until then, or after a disconnect, processRequest returns
 * null.
 */
package com.dorrotro.android.client.asm.authenticator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.dorrotro.android.client.asm.core.AKDigestMethod;
import com.dorrotro.android.client.asm.sdk.IAKDigestMethod;
import com.dorrotro.android.client.asm.sdk.IAuthenticatorKernel;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.tee.fidocryptoservice.IFidoCryptoService;
import com.dorrotro.authenticator.AKException;

import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class TeeUafAuthenticatorKernel implements IAuthenticatorKernel {
    private static final String TAG = TeeUafAuthenticatorKernel.class.getSimpleName();
    /**
     * Static, so it is shared by all instances and replaced with the application context by each
     * new construction.
     */
    private static Context mContext;
    private IFidoCryptoService mRemoteService;
    /**
     * Starts with no permits; each connection callback adds one, which a waiting ServiceBind
     * consumes.
     */
    private Semaphore mSemaphore = new Semaphore(0, true);

    private ServiceConnection mRemoteConnection;

    /**
     * Construction only prepares the connection callbacks; binding happens in ServiceBind.
     */
    public TeeUafAuthenticatorKernel(Context context, IMatcher matcher) throws AKException {
        mContext = context.getApplicationContext();

        mRemoteConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mRemoteService = IFidoCryptoService.Stub.asInterface(iBinder);

                mSemaphore.release();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Clearing the reference makes processRequest return null until the service
                // connects again.
                mRemoteService = null;
            }
        };
    }

    public void ServiceBind() {
        Intent intent = new Intent("com.dorrotro.android.tee.fidocryptoservice.IFidoCryptoService");
        intent.setPackage("com.dorrotro.android.tee.fidocryptoservice");

        // An existing connection needs no bind; a failed bind returns at once and leaves the
        // service null.
        if (mRemoteService == null) {
            if (!mContext.bindService(intent, mRemoteConnection, Context.BIND_AUTO_CREATE)) {
                Logger.e(TAG, "ServiceBind: unable to bind the remote service.");
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // waiting here would block the connection callback, which runs on the main thread
                Logger.w(TAG, "ServiceBind: the function is called on the main thread.");
            } else {
                try {
                    // Blocks until onServiceConnected releases a permit; if interrupted, the
                    // method returns with the service possibly still null.
                    mSemaphore.acquire();
                } catch (InterruptedException e) {
                    Logger.e(TAG, "ServiceBind: wait for remote connection was interrupted.", e);
                }
            }
        }
    }

    @Override
    public byte[] processRequest(byte[] req, Map<AKDataKeys, Object> AddReqs) {
        byte[] outblob = null;

        if (mRemoteService == null) {
            Logger.e(TAG, "processRequest: The remote service is unavailable");
        } else {
            try {
                // the remote service exchanges the request and response as Base64 strings
                ByteBuffer bb = ByteBuffer.allocate(req.length);
                bb.put(req);
                String inblob = Base64.encodeToString(bb.array(), Base64.DEFAULT);

                String result = mRemoteService.process(inblob);
                outblob = Base64.decode(result, Base64.DEFAULT);
            } catch (RemoteException e) {
                // Only RemoteException is caught here; in that case the result stays null.
                Logger.e(TAG, "Failed to process the UAF request", e);
            }
        }

        return outblob;
    }

    @Override
    public EnumSet<AttachmentHint> getAttachmentHint() {
        return EnumSet.of(AttachmentHint.ATTACHMENT_HINT_INTERNAL);
    }

    @Override
    public IAKDigestMethod getDigestMethod() {
        return new AKDigestMethod();
    }

    @Override
    public boolean postProcess() {
        return true;
    }

    @Override
    public boolean requiresKeyHandleForDereg() {
        return false;
    }
}
