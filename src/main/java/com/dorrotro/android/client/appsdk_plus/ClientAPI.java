/*
 * Wraps one lazily created AppSDK2 that builds and processes protocol messages locally. The
 * instance is kept in a static field, so every ClientAPI object and every AppSDKPlus share it. The
 * first method that needs it creates it from the caller's activity through AppSDKFactory for the
 * UAF protocol. After that, the same instance and the context it was built with are reused.
 * Non-SUCCESS results from the SDK are rethrown as AppSDKException carrying that result.
 */
package com.dorrotro.android.client.appsdk_plus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.dorrotro.android.client.appsdk.AppSDK2;
import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.AppSDKFactory;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.utils.Logger;

import org.json.JSONObject;

class ClientAPI {

    private static final String clientLogTag = ClientAPI.class.getSimpleName();
    /**
     * Stays null until the first createOperationMessage, checkAuthPossible, discover or
     * clearLocalRegistrations call; processMessage and fetchDeviceId never create it.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppSDK2 appSDK = null;

    /**
     * Returns a ready instance or throws: NOT_INSTALLED when the factory gives null, otherwise the
     * init result itself when it is not SUCCESS.
     */
    private static AppSDK2 createAppSDK(Context context) {
        IAppSDK appSDKImpl = AppSDKFactory.createInstance(ProtocolType.UAF);
        if (appSDKImpl != null) {
            ResultType initSuccess = appSDKImpl.init(context);
            if (initSuccess == ResultType.SUCCESS) {
                Logger.i(clientLogTag, "V2 REST APIs will be used");
                return new AppSDK2(context).addAppSDK(appSDKImpl);
            }
            throw new AppSDKException(initSuccess);
        } else {
            throw new AppSDKException(ResultType.NOT_INSTALLED);
        }
    }

    static String createOperationMessage(AppSDK2.Operation operation, AppSDK2.RPData rpData) {
        if (appSDK == null) {
            appSDK = createAppSDK(rpData.callerActivity);
        }
        AppSDK2.ResponseData responseData = appSDK.initOperation(operation, rpData);
        if (responseData.status != ResultType.SUCCESS) {
            throw new AppSDKException(responseData.status);
        }
        return responseData.message;
    }

    /**
     * Requires the shared instance to exist already; in AppSDKPlus every call here follows
     * createOperationMessage, which creates it.
     */
    static String processMessage(String message, AppSDK2.RPData rpData) {
        AppSDK2.ResponseData responseData = appSDK.process(rpData, message);
        if (responseData.status != ResultType.SUCCESS) {
            throw new AppSDKException(responseData.status);
        }
        return responseData.message;
    }

    public void checkAuthPossible(Activity activity, String appIDURL) {
        checkAuthPossible(activity, appIDURL, null);
    }

    public void checkAuthPossible(Activity activity, String appIDURL, String policy) {
        if (appSDK == null) {
            appSDK = createAppSDK(activity);
        }
        ResultType status = appSDK.checkAuthPossible(activity, appIDURL, policy);
        if (status != ResultType.SUCCESS) {
            throw new AppSDKException(status);
        }
    }

    /**
     * Unlike the other methods, this one never creates the SDK; it reports FAILURE when none
     * exists yet.
     */
    static String fetchDeviceId() {
        if (appSDK == null) {
            throw new AppSDKException(ResultType.FAILURE);
        }
        return appSDK.getDeviceId();
    }

    static JSONObject discover(Activity callerActivity) {
        if (appSDK == null) {
            appSDK = createAppSDK(callerActivity);
        }

        JSONObject discoveryData = null;
        discoveryData = appSDK.discover(callerActivity);
        if (discoveryData == null) {
            throw new AppSDKException(ResultType.FAILURE);
        }
        return discoveryData;
    }

    public void clearLocalRegistrations(Activity callerActivity, String appIDURL, String aaid) {
        if (appSDK == null) {
            appSDK = createAppSDK(callerActivity);
        }
        appSDK.clearLocalRegistrations(callerActivity, appIDURL, aaid);
    }
}
