/*
 * Wraps a UAF client SDK. The constructor gets an IAppSDK from AppSDKFactory, and init()
 * initialises it with the injected context and, on success, wraps it in an AppSDK2. Later calls go
 * through that AppSDK2: initOperation starts an operation and sendToClientV2Api passes a message
 * to process. Both use the starter activity as caller and turn any non-SUCCESS status into a
 * DorroTroException. A successful init() must therefore come before either method, and the
 * instance keeps its SDK objects between calls.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;
import android.content.Context;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.AppSDKFactory;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.ResultType;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.DorroTroException;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class DorroTro
{
    private IAppSDK mAppSDK;
    private AppSDK2 mAppSDK2;
    private ProtocolType mProtocolType = null;
    private Activity mStarterActivity = null;

    @Inject
    Context context;

    public DorroTro(Activity starterActivity)
    {
        Injection.instance().getComponent().inject(this);
        mStarterActivity = starterActivity;
        mAppSDK = AppSDKFactory.createInstance(ProtocolType.UAF);
        // A missing client is only logged here; the failure surfaces later, when init throws
        // IllegalStateException.
        if (this.mAppSDK == null)
        {
            Timber.e("Client not available");
        }
    }

    public AppSDK2 getAppSDK2()
    {
        return mAppSDK2;
    }

    public ProtocolType getProtocolType()
    {
        return mProtocolType;
    }

    public void init()
    {
        init(ProtocolType.UAF);
    }

    private void init(ProtocolType protocolType)
    {
        // Once mAppSDK2 exists, the method does nothing, so repeated init calls never
        // re-initialise the SDK.
        if (this.mAppSDK2 == null)
        {
            if (this.mAppSDK == null)
            {
                throw new IllegalStateException("Client not available");
            }
            else
            {
                this.mProtocolType = protocolType;
                ResultType result = this.mAppSDK.init(this.context);
                // ALREADY_INITIALIZED is handled the same way as SUCCESS.
                if (result == ResultType.ALREADY_INITIALIZED)
                {
                    result = ResultType.SUCCESS;
                }
                if (result != ResultType.ALREADY_INITIALIZED)
                {
                    if (result != ResultType.SUCCESS)
                    {
                        // Clearing mAppSDK makes every later init call throw "Client not
                        // available" instead of retrying the SDK init.
                        this.mAppSDK = null;
                        Timber.i("Init result: %s",result.toString());
                        throw new IllegalStateException("Could not initialize client");
                    }
                    else
                    {
                        // Only UAF gets an AppSDK2. The public init always passes UAF, so the
                        // other branch only logs and leaves mAppSDK2 null.
                        if (this.mProtocolType == ProtocolType.UAF)
                        {
                            this.mAppSDK2 = new AppSDK2(this.context).addAppSDK(this.mAppSDK);
                            Timber.i("V2 REST APIs will be used");
                        }
                        else
                        {
                            Timber.i("V1 REST APIs will be used");
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses mAppSDK2, so it needs a successful init() first. Any status other than SUCCESS becomes
     * a DorroTroException.
     */
    public String initOperation(AppSDK2.Operation op) throws DorroTroException
    {
        AppSDK2.RPData rPData = new AppSDK2.RPData();
        rPData.callerActivity = mStarterActivity;
        AppSDK2.ResponseData responseData = this.mAppSDK2.initOperation(op, rPData);
        if (responseData.status != ResultType.SUCCESS)
        {
            throw new DorroTroException("initOperation failed with result status " + responseData.status);
        }
        return responseData.message;
    }

    public Map<String, String> getChannelBindings()
    {
        // A new map is built on every call, with four keys all mapped to null, so a caller's
        // changes never carry into later requests.
        Map<String, String> channelBindings = new HashMap();
        channelBindings.put("serverEndPoint", null);
        channelBindings.put("tlsServerCertificate", null);
        channelBindings.put("cid_pubkey", null);
        channelBindings.put("tlsUnique", null);
        return channelBindings;
    }

    public String sendToClientV2Api(CommandMode commandMode, String msg) throws DorroTroException
    {
        return sendToClientV2Api(commandMode, msg, null);
    }

    /**
     * A null rPData is replaced by a new one. A caller-supplied rPData has its callerActivity,
     * checkPolicy and channelBindings overwritten, and only its other fields are kept. mAppSDK2
     * must already exist, so a successful init() comes first.
     */
    public String sendToClientV2Api(CommandMode commandMode, String msg, AppSDK2.RPData rPData) throws DorroTroException
    {
        if (rPData == null)
        {
            rPData = new AppSDK2.RPData();
        }

        rPData.callerActivity = mStarterActivity;
        rPData.checkPolicy = commandMode == CommandMode.POLICY_CHECK;
        rPData.channelBindings = getChannelBindings();
        AppSDK2.ResponseData responseData = this.mAppSDK2.process(rPData, msg);
        if (responseData.status != ResultType.SUCCESS)
        {
            throw new DorroTroException("process failed with status: " + responseData.status);
        }
        // Only WITH_RESPONSE demands a message; WITHOUT_RESPONSE and POLICY_CHECK may return null
        // after a SUCCESS status.
        if (commandMode == CommandMode.WITH_RESPONSE &&
                responseData.message == null)
        {
            throw new DorroTroException("no response message from client");
        }
        return responseData.message;
    }

    /**
     * POLICY_CHECK is the only mode that sets checkPolicy, and WITH_RESPONSE is the only one that
     * rejects a missing message.
     */
    enum CommandMode
    {
        WITH_RESPONSE,
        WITHOUT_RESPONSE,
        POLICY_CHECK
    }
}
