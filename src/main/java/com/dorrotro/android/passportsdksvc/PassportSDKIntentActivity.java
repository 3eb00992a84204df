/*
 * Takes a JSON request from the "passportsdkparams" extra and runs the SDK operation it names on a
 * background task. The task runs on IntentQueue's executor and wraps the outcome in a JSON
 * envelope. The activity registers itself with ActivityTracker under an id that is kept across
 * recreation. The task and onActivityResult both deliver their result through updateActivity keyed
 * by that id, and neither holds the activity itself. The manageRegistrations request instead
 * starts ManageActivity and returns null, so its reply comes later from onActivityResult.
 */
package com.dorrotro.android.passportsdksvc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;

import com.dorrotro.android.client.appsdk.AppSDKException;
import com.dorrotro.android.client.appsdk.ExtensionList;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk_plus.AppSDKPlus;
import com.dorrotro.android.client.appsdk_plus.AppSdkPlusConfig;
import com.dorrotro.android.client.appsdk_plus.AppSdkPlusJson;
import com.dorrotro.android.client.appsdk_plus.AuthenticationData;
import com.dorrotro.android.client.appsdk_plus.DefaultServerAdapter;
import com.dorrotro.android.client.appsdk_plus.IAppSDKPlus;
import com.dorrotro.android.client.appsdk_plus.IServerAdapter;
import com.dorrotro.android.client.appsdk_plus.IServerAdapter.SessionType;
import com.dorrotro.android.client.appsdk_plus.OidcServerAdapter;
import com.dorrotro.android.client.appsdk_plus.SessionData;
import com.dorrotro.android.client.utils.ActivityTracker;
import com.dorrotro.android.client.utils.ActivityTracker.SetResultUpdater;
import com.dorrotro.android.client.utils.IntentQueue;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;

import java.util.HashMap;

import org.json.JSONObject;

public class PassportSDKIntentActivity extends Activity {
	
    private static final String logTag = PassportSDKIntentActivity.class.getSimpleName();
    /**
     * Key under which ActivityTracker holds this activity; onSaveInstanceState and onCreate carry
     * it across recreation so results still find the current instance.
     */
    private int activityId;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	Logger.i(logTag, "onCreate");
		super.onCreate(savedInstanceState);
		// Only a fresh launch starts a task; a recreated instance re-registers the restored id
		// instead of processing the request a second time.
		if (savedInstanceState == null) {
	        activityId = ActivityTracker.getActivityTracker().generateActivityId();
	        ActivityTracker.getActivityTracker().onCreateActivity(activityId, this);
			
			// Paired with IntentQueue.finishRequest in onPostExecute, which runs whether or not
			// the task produced a reply.
			IntentQueue.startRequest();
	    	(new PassportAPIProcessorTask(activityId)).executeOnExecutor(IntentQueue.getExecutor(), this);
		} else {
			activityId = savedInstanceState.getInt("activityId");
			ActivityTracker.getActivityTracker().onCreateActivity(activityId, this);
		}
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        ActivityTracker.getActivityTracker().onDestroyActivity(activityId);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("activityId", activityId);
	}

	@Override
	public void onBackPressed() {
		// disallow back button on this activity
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the return from ManageActivity started by the manageRegistrations case;
		// requestCode, resultCode and data are not examined, and the reply always carries SUCCESS
		// and an empty message.
		Intent intent = new Intent();
		intent.putExtra("message", "");
		intent.putExtra("componentName", "com.dorrotro.android.passport2");
		intent.putExtra("errorCode", Outcome.SUCCESS.getUafErrorCode());
		intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
		
		SetResultUpdater updater = new SetResultUpdater(RESULT_OK, intent);
		ActivityTracker.getActivityTracker().updateActivity(activityId, updater);
    }
    
	/**
	 * Each map entry pairs a key ("default", plus "INIT_AUTH" for OPENAM) with two SessionType
	 * values for the adapter. An unlisted kind, or any exception, falls back to a
	 * DefaultServerAdapter with no map. For example, a null serverAdapter makes the switch throw
	 * NullPointerException, which is caught here.
	 */
	private static IServerAdapter createServerAdapter(IAppSDKPlus.ServerAdapter serverAdapter, Context context) {
		IServerAdapter server;
		try {
			switch (serverAdapter) {
				case OPENAM:
					HashMap<String,Pair<SessionType, SessionType> > openamMap = new HashMap<>();
					openamMap.put("default", new Pair<SessionType,SessionType>(SessionType.COOKIE, SessionType.JSON));
					openamMap.put("INIT_AUTH", new Pair<SessionType,SessionType>(SessionType.JSON, SessionType.JSON));
					server = new DefaultServerAdapter(openamMap, context);
					break;
				case COOKIE:
					HashMap<String,Pair<SessionType, SessionType> > cookieMap = new HashMap<>();
					cookieMap.put("default", new Pair<SessionType,SessionType>(SessionType.COOKIE, SessionType.COOKIE));
					server = new DefaultServerAdapter(cookieMap, context);
					break;
				case OIDC:
					server = new OidcServerAdapter(context);
					break;
				case PING:
					HashMap<String,Pair<SessionType, SessionType> > pingMap = new HashMap<>();
					pingMap.put("default", new Pair<SessionType,SessionType>(SessionType.HEADER, SessionType.JSON));
					server = new OidcServerAdapter(context, pingMap);
					break;
				default:
					server = new DefaultServerAdapter(context);
					break;
			}
		} catch (Exception e) {
			server = new DefaultServerAdapter(context);
		}
		return server;
	}
	
	/**
	 * A static nested class, so it keeps no field pointing at the activity: it receives the
	 * activity only as the execute argument and reports back through the tracker by activityId.
	 */
	private static class PassportAPIProcessorTask extends AsyncTask<PassportSDKIntentActivity, Void, String> {

		private final int activityId;
		
		PassportAPIProcessorTask(int activityId) {
			super();
	    	Logger.i(logTag, "PassportAPIProcessorTask: PassportAPIProcessorTask");
			this.activityId = activityId;
		}
		
		@Override
		protected String doInBackground(PassportSDKIntentActivity... activities) {
			Logger.i(logTag, "PassportAPIProcessorTask: doInBackground");
	        final PassportSDKIntentActivity activity = activities[0];

	        // Gathers the operation's outputs. resultType starts as SUCCESS and is replaced only
	        // when a failure or an unknown method is seen.
	        JSONObject callerResult = new JSONObject();
	        ResultType resultType = ResultType.SUCCESS;
			try {
				final Intent intent = activity.getIntent();
				String passportJson = intent.getStringExtra("passportsdkparams");
				Logger.i(logTag, String.format("Incoming passport JSON: %s", passportJson));
				
				// A malformed or missing JSON string fails here and goes to the outer catch, which
				// reports FAILURE.
				AppSdkPlusJson params = AppSdkPlusJson.deserialize(passportJson);
				IServerAdapter server = createServerAdapter(params.serverAdapter, activity);
				final AppSDKPlus sdkPlus = new AppSDKPlus(new AppSdkPlusConfig(params.regServerURL, params.authServerURL, null, true).setRemote(true),server,activity.getApplicationContext());
				if(params.sessionKeys!=null)
				{
					sdkPlus.setSessionKeys(params.sessionKeys);
				}
				if(params.extensions!=null)
				{
					sdkPlus.setExtensions(new ExtensionList(params.extensions));
				}
				sdkPlus.setSendDiscoveryInfo(params.sendDiscoveryInfo);
				
				// An AppSDKException supplies its own result type. Any other exception, such as a
				// JSONException from put, escapes to the outer catch and becomes FAILURE.
				try {
					switch (params.method) {
					case register:
						SessionData sessionData = sdkPlus.register(activity, params.sessionData, params.extras);
						// register may return null; the sessionData key is then left out of the
						// reply.
						if (sessionData != null) {
							callerResult.put("sessionData", new JSONObject(sessionData.getMap()));
						}
						break;
					case checkRegPossible:
						sdkPlus.checkRegPossible(activity, params.sessionData, params.extras);
						break;
					case authenticate:
						AuthenticationData authData = sdkPlus.authenticate(activity, params.sessionData, params.extras);
						callerResult.put("sessionData", new JSONObject(authData.sessionData.getMap()));
						if(authData.profileData!=null)
						{
							callerResult.put("profileData", new JSONObject(authData.profileData));
						}
						break;
					case checkAuthPossible:
						// Without an appIDUrl the check uses session data and extras; with one, it
						// uses the appIDUrl and policy instead.
						if (params.appIDUrl == null) {
							sdkPlus.checkAuthPossible(activity, params.sessionData, params.extras);
						} else {
							sdkPlus.checkAuthPossible(activity, params.appIDUrl, params.policy);
						}
						break;
					case transact:
						AuthenticationData transactData = sdkPlus.transact(activity, params.sessionData, params.transactionID, params.extras);
						callerResult.put("sessionData", new JSONObject(transactData.sessionData.getMap()));
						if(transactData.profileData!=null)
						{
							callerResult.put("profileData", new JSONObject(transactData.profileData));
						}
						break;
					case checkTransPossible:
						sdkPlus.checkTransPossible(activity, params.sessionData, params.transactionID, params.extras);
						break;
					case manageRegistrations:
						// These statics must be set before ManageActivity starts because its
						// onCreate reads them. The null return tells onPostExecute to send
						// nothing, leaving the reply to onActivityResult.
						ManageActivity.mAppSDKPlus = sdkPlus;
						ManageActivity.mSessionData = params.sessionData;
						ManageActivity.mExtras = params.extras;
						activity.startActivityForResult(new Intent(activity, ManageActivity.class), 0);
						return null;
					case receiveRegistrationList:
						callerResult.put("infoList", sdkPlus.getRegistrations(activity, params.sessionData, params.extras));
						break;
					case deregister:
						// A jsonRegAuthrInfo with no "handle" key makes getString throw
						// JSONException, which the outer catch reports as FAILURE.
						sdkPlus.deleteRegistration(activity, params.sessionData, params.jsonRegAuthrInfo.getString("handle"), params.extras);
						break;
					case clearLocalRegistrations:
						sdkPlus.clearLocalRegistrations(activity, params.appIDUrl, params.aaid);
						break;
					default:
						// An unlisted method yields PROTOCOL_ERROR with no other data.
						resultType = ResultType.PROTOCOL_ERROR;
					}
				} catch (AppSDKException e) {
					Logger.e(logTag, "Problem during passport message processing", e);
					resultType = e.getResultType();
				}
			} catch (Exception e) {
				Logger.e(logTag, "Problem parsing passport message", e);
				resultType = ResultType.FAILURE;
			}

			// If encoding fails, result stays "" rather than null, so onPostExecute still sends a
			// reply. A successful checkRegPossible gives, for example,
			// {"uafProtocolMessage":"{\"ResultType\":\"SUCCESS\"}","additionalData":""}, with the
			// inner object stored as a string.
			String result = "";
			try {
				JSONObject finalResult = new JSONObject();
				callerResult.put("ResultType", resultType.toString());
				finalResult.put("uafProtocolMessage", callerResult.toString());
				finalResult.put("additionalData", "");
				result = finalResult.toString();
			} catch (Exception e) {
				Logger.e(logTag, "Exception during PassportAPIProcessorTask JSON encoding", e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Logger.i(logTag, "PassportAPIProcessorTask: onPostExecute");

    		// Released before the null check so the queue is freed on the manageRegistrations path
    		// as well.
    		IntentQueue.finishRequest();
    		if (result == null) {
    			return;
    		}
    		
    		Intent intent = new Intent();
			intent.putExtra("message", result);
			intent.putExtra("componentName", "com.dorrotro.android.passport2");
			// The intent's errorCode is always SUCCESS; the real outcome is the ResultType inside
			// the message.
			intent.putExtra("errorCode", Outcome.SUCCESS.getUafErrorCode());
			intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
			
			SetResultUpdater updater = new SetResultUpdater(RESULT_OK, intent);
			ActivityTracker.getActivityTracker().updateActivity(activityId, updater);
		}
		
	}
	
}
