/*
 * Carries out the IAppSDKPlus operations by forwarding each one to a separate app through an
 * explicit intent and reading back a JSON reply. Every public method fills an AppSdkPlusJson with
 * a method name and its arguments and calls sendAndAwait, which adds the version, extensions and
 * session keys, serializes the request into the passportsdkparams extra and sends it through a
 * UafIntentCommClient. ResponseCallback stores the reply in the fidoOut field, and sendAndAwait
 * reads that field once sendRequest returns, so it depends on the callback having run by then. A
 * failing status, a non-SUCCESS ResultType in the body or malformed JSON each end in an
 * AppSDKException.
 */
package com.dorrotro.android.client.passportsdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.Extension;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.commlib.UafIntentCommClient;
import com.dorrotro.android.client.appsdk_plus.AppSdkPlusConfig;
import com.dorrotro.android.client.appsdk_plus.AppSdkPlusJson;
import com.dorrotro.android.client.appsdk_plus.AuthenticationData;
import com.dorrotro.android.client.appsdk_plus.IAppSDKPlus;
import com.dorrotro.android.client.appsdk_plus.SessionData;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.commlib.ICommunicationClientResponse;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.framework.agent.UafAppSdkIntent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassportSDK extends IAppSDKPlus {

	private static final String TAG = PassportSDK.class.getSimpleName();

	private AppSdkPlusConfig config;

	/**
	 * Target activity for every request, used both as the ExplicitComponentName extra and for the
	 * API meta-data lookup.
	 */
	private ComponentName component;

	/**
	 * Fixed target naming an activity in the Passport app package; requests go to the component
	 * given to the constructor, not to this constant directly.
	 */
	public static final ComponentName PASSPORT_COMPONENT =
			new ComponentName("com.dorrotro.android.passport2", "com.dorrotro.android.passportsdksvc.PassportSDKIntentActivity");

	public PassportSDK(AppSdkPlusConfig config, ComponentName passportComponent) {
		super(config);
		this.config = config;
		this.component = passportComponent;
	}
	
    /**
     * Copies each top-level key with its value read through getString; an empty object gives an
     * empty map, and a JSONException from any entry aborts the whole copy.
     */
    private static HashMap<String, String> toStringMap(JSONObject item) throws JSONException {
        HashMap<String, String> output = new HashMap<String, String>();
        Iterator<String> keys = item.keys();
        while (keys.hasNext()) {
        	String key = keys.next();
            output.put(key, item.getString(key));
        }
        return output;
    } 
	
	/**
	 * Holds the most recent reply; written by ResponseCallback.onResponse and read by sendAndAwait
	 * after sendRequest returns.
	 */
	private FidoOut fidoOut;

    /*
     * Sends the request to the Passport app and returns the parsed response,
     * or null if no response body was received.
     */
	private JSONObject sendAndAwait(Activity activity, AppSdkPlusJson json) {
        json.version = 1;

        if (mExtensions != null)
        	json.extensions = (List<Extension>) mExtensions.getExtensions();

        json.sessionKeys = mSessionKeys;

        Intent intent = new Intent();
        String jsonString = json.serialize();
        intent.putExtra("passportsdkparams", jsonString);
        UafAppSdkIntent.instance().init(activity.getApplicationContext());
        intent.putExtra("ExplicitComponentName", component);
        ICommunicationClient mIntentCommClient = new UafIntentCommClient(activity);
    
        // getApiVersion throws when the target component cannot be found, so this logging step
        // also stops the request before anything is sent.
        String logMessage = "Remote PassportSDK version: " + getApiVersion(activity);
        Logger.i(TAG, logMessage);

        try {
            // Any exception raised while sending is replaced by a FAILURE AppSDKException, so the
            // original exception is not passed on.
            mIntentCommClient.sendRequest("MFAC:NNL", null, intent, new ResponseCallback());
        }
        catch(Exception e) {
            throw new AppSDKException(ResultType.FAILURE, "Failed to send the request ");
        }
        Logger.i(TAG, "Complete waiting for response");

        // The transport status is checked before the body, and its ResultType is carried unchanged
        // into the exception.
        if (fidoOut.fidoStatus != ResultType.SUCCESS) {
            throw new AppSDKException(fidoOut.fidoStatus, "Error status received from PassportSDK");
        }

        JSONObject msgObject = null;
        // With no body, no ResultType is checked and null is returned.
        if (fidoOut.fidoResponse != null) {
            try {
                msgObject = new JSONObject(fidoOut.fidoResponse);
                // The body must carry a ResultType field; a missing field is a JSONException and
                // so a FAILURE, while a name that matches no constant makes valueOf throw
                // IllegalArgumentException, which the handler below does not catch.
                ResultType resultType = ResultType.valueOf(msgObject.getString ("ResultType"));
                
                // any value other than "SUCCESS" is treated like a failure.
                if (resultType != ResultType.SUCCESS)
                	throw new AppSDKException(resultType, "Error received from PassportSDK");
                
            }
            catch(JSONException e){
                throw new AppSDKException(ResultType.FAILURE, "JSON format of the received message is incorrect");
            }
    	}

        return msgObject;

	}
	
    @Override
	public SessionData register(Activity activity, SessionData sessionData, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.register;
        json.extras = extras;
        json.sessionData = sessionData;

        JSONObject responseObj = sendAndAwait(activity, json);
        
        SessionData output = new SessionData();
        try {
	        // parse the responseObj to get output.
	        if (responseObj != null && !responseObj.isNull("sessionData")) {
	        	JSONObject objSessionData = new JSONObject(responseObj.getString("sessionData"));
	        	output.putAll(toStringMap(objSessionData));
	        }
        }
        catch(JSONException e) {
			throw new AppSDKException(ResultType.FAILURE);
        }
        return output;
	}
	
	@Override
	public AuthenticationData authenticate(Activity activity, SessionData sessionData) {
		return authenticate(activity, sessionData, null);
	}

    @Override
	public AuthenticationData authenticate(Activity activity, SessionData sessionData, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.authenticate;
        json.extras = extras;
        json.sessionData = sessionData;

        JSONObject responseObj = sendAndAwait(activity, json);
        try {
        	AuthenticationData outputAuthData = new AuthenticationData();
        	// Unlike register, a missing sessionData here is a JSONException and so a FAILURE;
        	// profileData is optional and is copied only when the key is present.
        	JSONObject sessionDataObj = responseObj.getJSONObject("sessionData");
	        SessionData out = new SessionData();
	        out.putAll(toStringMap(sessionDataObj));
	        outputAuthData.sessionData = out;
	    	if (responseObj.has("profileData")) {
	        	JSONObject profileDataObj = responseObj.getJSONObject("profileData");
	    		outputAuthData.profileData = new HashMap<String, String>();
	        	outputAuthData.profileData.putAll(toStringMap(profileDataObj));
	    	}
	        return outputAuthData;
        }
        catch(JSONException e) {
        	throw new AppSDKException(ResultType.FAILURE);
        }
	}

	@Override
	public AuthenticationData transact(Activity activity, SessionData sessionData, String transactionID) {
		return transact(activity, sessionData, transactionID, null);
	}

	@Override
	public AuthenticationData transact(Activity activity, SessionData sessionData, String transactionID, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.transact;
        json.extras = extras;
        // The only request field beyond those authenticate sends; the reply is parsed the same
        // way.
        json.transactionID = transactionID;
        json.sessionData = sessionData;

        JSONObject responseObj = sendAndAwait(activity, json);
        try {
        	AuthenticationData outputAuthData = new AuthenticationData();
        	JSONObject sessionDataObj = responseObj.getJSONObject("sessionData");
	        SessionData out = new SessionData();
	        out.putAll(toStringMap(sessionDataObj));
	        outputAuthData.sessionData = out;
	    	if (responseObj.has("profileData")) {
	        	JSONObject profileDataObj = responseObj.getJSONObject("profileData");
	    		outputAuthData.profileData = new HashMap<String, String>();
	        	outputAuthData.profileData.putAll(toStringMap(profileDataObj));
	    	}
	        return outputAuthData;
        }
        catch(JSONException e) {
        	throw new AppSDKException(ResultType.FAILURE);
        }
	}

    @Override
	public void checkRegPossible(Activity activity, SessionData sessionData, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.checkRegPossible;
        json.extras = extras;
        json.sessionData = sessionData;

        // Only the outcome matters: success returns normally, any failure surfaces as the
        // AppSDKException from sendAndAwait, and the reply body is discarded.
        sendAndAwait(activity, json);
	}

	@Override
	public void checkAuthPossible(Activity activity, SessionData sessionData) {
		checkAuthPossible(activity, sessionData, null);
	}

    @Override
	public void checkAuthPossible(Activity activity, SessionData sessionData, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.checkAuthPossible;
        json.extras = extras;
        json.sessionData = sessionData;

        sendAndAwait(activity, json);
	}

	@Override
	public void checkAuthPossible(Activity activity, String appIDURL) {
		checkAuthPossible(activity, appIDURL, null);
	}

    @Override
	public void checkAuthPossible(Activity activity, String appIDURL, String policy) {
		// App ID and policy form the request instead of session data, so sessionData and extras
		// stay unset.
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.checkAuthPossible;
        json.appIDUrl = appIDURL;
        json.policy = policy;

        sendAndAwait(activity, json);
	}

	@Override
	public void checkTransPossible(Activity activity, SessionData sessionData, String transactionID) {
		checkTransPossible(activity, sessionData, transactionID, null);
	}

	@Override
	public void checkTransPossible(Activity activity, SessionData sessionData, String transactionID, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.checkTransPossible;
        json.extras = extras;
        json.transactionID = transactionID;
        json.sessionData = sessionData;

        sendAndAwait(activity, json);
	}

	@Override
	public Fragment manageRegistrations(Activity activity, SessionData sessionData, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.manageRegistrations;
        json.sessionData = sessionData;
        json.extras = extras;

        sendAndAwait(activity, json);

        // The reply is only checked for errors; no Fragment is produced, so callers always receive
        // null.
        return null;
	}
	
	@Override
	public JSONArray getRegistrations(Activity activity, SessionData sessionData, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.extras = extras;
        json.method = AppSdkPlusJson.Method.receiveRegistrationList;
        json.sessionData = sessionData;

        JSONObject respObj = sendAndAwait(activity, json);
        try {
            // The request uses the receiveRegistrationList method, and the reply must hold an
            // infoList array, otherwise the result is a FAILURE.
            return respObj.getJSONArray("infoList");
        }
        catch(JSONException e) {
        	throw new AppSDKException(ResultType.FAILURE, "Error during receiveRegistrationList");
        }
	}

	@Override
	public void clearLocalRegistrations(Activity activity, String appIDURL, String aaid) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.method = AppSdkPlusJson.Method.clearLocalRegistrations;
        // Only the app ID and authenticator ID are sent; no session data or extras go with this
        // request.
        json.appIDUrl = appIDURL;
        json.aaid = aaid;

        sendAndAwait(activity, json);
	}

	@Override
	public void deleteRegistration(Activity activity, SessionData sessionData, String authReferenceId, HashMap<String, String> extras) {
		AppSdkPlusJson json = new AppSdkPlusJson(config);
        json.extras = extras;
        json.method = AppSdkPlusJson.Method.deregister;
        json.jsonRegAuthrInfo = new JSONObject();
	    try {
	    	// The reference ID is sent as the handle field of the registration info object, under
	    	// the deregister method.
	    	json.jsonRegAuthrInfo.put("handle", authReferenceId);
	    }
	    catch(JSONException e) {
	    	throw new AppSDKException(ResultType.FAILURE, "Failed to setup the registration object for deletion");
	    }
        json.sessionData = sessionData;
        sendAndAwait(activity, json);
	}

	/**
	 * Reads the integer API meta-data declared on the target activity; a missing bundle or key
	 * gives 0, and a component that cannot be found becomes a FAILURE AppSDKException.
	 */
	private int getApiVersion(Context context) {
		try {
		    PackageManager pm = context.getApplicationContext().getPackageManager();
		    final int flags = PackageManager.GET_META_DATA;
		    ActivityInfo info = pm.getActivityInfo(component, flags);
		    Bundle metaData = info.metaData;
		    int api = 0;
		    if (metaData != null) {
		        api = metaData.getInt("API", 0);                  
		    }
		    return api;
		} catch (PackageManager.NameNotFoundException e) {
			throw new AppSDKException(ResultType.FAILURE, component.toString() + " is not found");
		}
	}

    /**
     * Only onResponse acts: it casts the payload to FidoOut and stores it for sendAndAwait, while
     * onError and onRemoveRequest have empty bodies.
     */
    private final class ResponseCallback implements ICommunicationClientResponse {

		@Override
		public final void onResponse(String requestID, Object object) {
			Logger.i(TAG, "PassportSDK Response Received");
            fidoOut = (FidoOut)object;
            Logger.i(TAG, "PassportSDK Response Notified");
		}
		
        @Override
        public final void onError(String error) {
        }

        @Override
		public final void onRemoveRequest() {
		}

    }

}
