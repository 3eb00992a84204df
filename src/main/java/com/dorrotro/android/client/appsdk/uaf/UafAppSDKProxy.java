/*
 * Sends FIDO UAF requests either to a UAF client bundled in this process or to a separately
 * installed client app, reached through a bound AIDL service or through intents. init picks the
 * remote client once per process and keeps it in the static selectedClient, showing a picker when
 * several are installed. For AIDL it blocks until the binder setup posts to the main-looper
 * handler. process must run off the main thread: it wraps the request as UAFMessage JSON in an
 * intent, merges extensions into every message header, sends it through a transport matching the
 * selection, then blocks on semLock and returns mResponse. checkAuthPossible builds a policy-check
 * request and reuses process.
 */
package com.dorrotro.android.client.appsdk.uaf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorrotro.android.client.appsdk.FidoIn;
import com.dorrotro.android.client.appsdk.FidoOut;
import com.dorrotro.android.client.appsdk.IAppSDK;
import com.dorrotro.android.client.appsdk.ProtocolType;
import com.dorrotro.android.client.appsdk.ResultType;
import com.dorrotro.android.client.appsdk.commlib.UafAidlCommClient;
import com.dorrotro.android.client.appsdk.commlib.UafIntentCommClient;
import com.dorrotro.android.client.appsdk.commlib.UafLocalCommClient;
import com.dorrotro.android.client.appsdk.common.AppSdkBase;
import com.dorrotro.android.client.appsdk.common.ClientPickerActivity;
import com.dorrotro.android.client.commlib.ICommunicationClient;
import com.dorrotro.android.client.extension.IExtension;
import com.dorrotro.android.client.extension.IExtensionList;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.AppSDKConfig;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.uaf.framework.agent.UafAppSdkAidl;
import com.dorrotro.android.uaf.framework.agent.UafAppSdkIntent;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

import org.fidoalliance.intent.api.UAFIntentType;
import org.fidoalliance.uaf.client.UAFMessage;

public class UafAppSDKProxy extends AppSdkBase {
	private final String logTag = UafAppSDKProxy.class.getSimpleName();

	private enum IpcType {
		Intent,
		Service
	}

	/**
	 * Starts with zero permits, so acquire in init blocks until responseHandler has received a
	 * message; fairness serves waiting threads in arrival order.
	 */
	private final Semaphore responseLock = new Semaphore(0, true);
	/**
	 * Runs on the main looper; every message it receives releases one permit, whatever its
	 * content, and returning false lets normal Handler dispatch continue.
	 */
	private final Handler responseHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			responseLock.release();
			return false;
		}
	});

	/**
	 * Shared by all instances: first is the transport and second the client package name. Null
	 * means no choice has been made yet; it is cleared by resetSelectedMfac and after a failed
	 * AIDL init, so the next init selects again.
	 */
	private static Pair<IpcType, String> selectedClient = null;

	public static void resetSelectedMfac() {
		selectedClient = null;
	}

	/**
	 * For LOCAL_CLIENT, Class.forName throws ClassNotFoundException when the local processor class
	 * is absent, so construction fails at once rather than later in process.
	 */
	public UafAppSDKProxy(IAppSDK.ClientLocation _clientLocation) throws ClassNotFoundException {
		mClientLocation = _clientLocation;

		// if local client then check that the local UAF client classes are present
		if (mClientLocation == IAppSDK.ClientLocation.LOCAL_CLIENT) {
			Logger.i(logTag, "Using Local client");
			Class.forName("com.dorrotro.android.uaf.framework.service.UafIntentProcessor");
		}
	}

	@Override
	public ProtocolType getProtocolType(){
		return ProtocolType.UAF;
	}
	@Override
	public ResultType init(Context context) {
		// Base init runs first; the client is chosen and connected only on a plain SUCCESS, never
		// on ALREADY_INITIALIZED.
		ResultType res = super.init(context);
		if (res == ResultType.ALREADY_INITIALIZED)
			Logger.i(logTag, "UafAppSDKProxy init: " + res.toString());
		else if (res != ResultType.SUCCESS) {
			Logger.e(logTag, "UafAppSDKProxy AppSDKBase init failed with an error: " + res.toString());
		}
		else {
			switch (mClientLocation) {
			case REMOTE_CLIENT:
				if (selectedClient == null) {
					// The second null check under the class lock keeps two threads from both
					// running selection and showing the picker twice.
					synchronized (UafAppSDKProxy.class) {
						if (selectedClient == null)
							selectedClient = selectIpcType();
					}
					// Selection found no installed client package.
					if (selectedClient == null) {
						res = ResultType.NOT_INSTALLED;
						break;
					}
				}

				Logger.i("ConfigReporter", "Client: " + selectedClient.first.name() + "/" + selectedClient.second);
				if (selectedClient.first.equals(IpcType.Service)) {
					Logger.i(logTag, "Trying initialize appsdk with AIDL");
					// The AIDL init result is kept, but the call is treated as finished only after
					// the handler releases responseLock.
					res = UafAppSdkAidl.Instance().init(context.getApplicationContext(), responseHandler, selectedClient.second);
					try {
						responseLock.acquire();
					} catch (InterruptedException e) {
						Logger.w(logTag, "Error while initializing App SDK with AIDL", e);
						res = ResultType.FAILURE;
					}

					// Clearing the selection lets a later init offer the picker again; any AIDL
					// failure, interruption included, is reported as NOT_COMPATIBLE.
					if (res != ResultType.SUCCESS) {
						selectedClient = null;
						res = ResultType.NOT_COMPATIBLE;
						break;
					}
				} else {
					Logger.i(logTag, "Trying initialize appsdk with Intents");
					UafAppSdkIntent appSdkIntent = UafAppSdkIntent.instance();
					// The intent transport needs no wait here; its outcome is mapped directly to a
					// ResultType.
					res = ResultType.fromOutcome(appSdkIntent.init(context, null, selectedClient.second));
				}

				if (res == ResultType.SUCCESS)
					isInitialized = true;
				break;
			// The local client needs no connection setup because its presence was already checked
			// in the constructor.
			case LOCAL_CLIENT:
				Logger.i(logTag, "Init done, returning SUCCESS");
				isInitialized = true;
				res = ResultType.SUCCESS;
				break;
			default:
				Logger.e(logTag, "Invalid client location parameter");
				res = ResultType.FAILURE;
			}
		}
		return res;
	}

	/**
	 * Returns null when no usable client is installed. Otherwise it returns the chosen package,
	 * tagged Service when it appears in the AIDL list.
	 */
	private Pair<IpcType, String> selectIpcType() {

		ICommunicationClient aidlClient = new UafAidlCommClient(mContext);
		ICommunicationClient intentClient = new UafIntentCommClient(mContext);

		String[] aidlClients = new String[0];
		// AIDL clients are looked up only when the useAidlService config flag is true; otherwise
		// the AIDL list stays empty and only intent clients are offered.
		if (AppSDKConfig.getInstance(mContext).get(AppSDKConfig.Key.useAidlService).getAsBoolean())
			aidlClients = aidlClient.getServiceModuleList(null);

		String[] intentClients = intentClient.getServiceModuleList(null);

		// AIDL packages come first, then intent packages; labels is built in the same order so an
		// index chosen from the picker maps back into clients.
		ArrayList<String> clients = new ArrayList<String>(Arrays.asList(aidlClients));
		clients.addAll(Arrays.asList(intentClients));
		ArrayList<String> labels = new ArrayList<String>();

		PackageManager pm = mContext.getPackageManager();
		for (Iterator<String> it = clients.iterator(); it.hasNext(); ) {
			String val = null;
			try {
				val = it.next();
				ApplicationInfo appInfo = pm.getApplicationInfo(val, 0);
				labels.add((String) (appInfo != null ? pm.getApplicationLabel(appInfo) : mContext.getString(R.string.nnl_appsdk_unknown)));
			} catch (PackageManager.NameNotFoundException e) {
				// Packages that PackageManager cannot resolve are removed and get no label, which
				// keeps clients and labels the same length.
				it.remove();
				Logger.e(logTag, "No application with " + val + " found", e);
			}
		}

		Pair<IpcType, String> client;
		if (clients.size() == 0)
			client = null;
		else {
			int selectedIndex = 0;
			// With exactly one client the picker is skipped and index 0 is used. If the picker
			// returns null, index 0 (the first AIDL client, if any) is used too.
			if (clients.size() != 1) {
				Intent pickerIntent = new Intent(mContext, ClientPickerActivity.class);
				pickerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				pickerIntent.putStringArrayListExtra("CLIENTS_LIST", labels);
				Integer selectedIndexObj = (Integer) ActivityStarter.startActivityForResult(mContext, pickerIntent, null, 0);
				if (selectedIndexObj != null)
					selectedIndex = selectedIndexObj.intValue();
			}

			String selectedClientId = clients.get(selectedIndex);
			// Example: AIDL [A] and intent [B, C] with picker index 2 gives C, which is not in the
			// AIDL list, so the result is (Intent, C). A package in both lists is treated as
			// Service.
			if (Arrays.asList(aidlClients).contains(selectedClientId))
				client = new Pair<UafAppSDKProxy.IpcType, String>(IpcType.Service, selectedClientId);
			else
				client = new Pair<UafAppSDKProxy.IpcType, String>(IpcType.Intent, selectedClientId);
		}
		return client;
	}

	/**
	 * Sends given request to the service module for processing in a synchronous mode.
	 * @param fidoIn
	 * @return FidoOut
	 */
	@Override
	public FidoOut process(FidoIn fidoIn) {

		final String timerName = "uafProxy.process";
		Logger.startTimer(logTag, timerName);

		// Blocking on semLock below would stall the UI thread, so main-thread calls are rejected
		// with an exception.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new InvalidParameterException("Process should be called from background thread.");
		}

		boolean errorDuringProcessing = false;
		FidoOut fidoOut = super.process(fidoIn);

		// A null intent type yields PROTOCOL_ERROR. Any type other than DISCOVER, UAF_OPERATION or
		// CHECK_POLICY yields FAILURE. In both cases the base result is returned with only its
		// status changed.
		if (fidoIn.uafIntent != null) {
			if (fidoIn.uafIntent.equals(UAFIntentType.DISCOVER.toString())
				|| fidoIn.uafIntent.equals(UAFIntentType.UAF_OPERATION.toString())
				|| fidoIn.uafIntent.equals(UAFIntentType.CHECK_POLICY.toString()))
			{
				UAFMessage uafMessage;
				Gson gson = new GsonBuilder().create();
				Intent uafResultIntent = new Intent();

				uafResultIntent.putExtra("UAFIntentType", fidoIn.uafIntent);

				uafMessage = new UAFMessage();
				uafMessage.uafProtocolMessage = addExtensions(fidoIn.fidoRequest, fidoIn.extensions);

				uafResultIntent.putExtra("message", gson.toJson(uafMessage));

				if(fidoIn.channelBindings != null)
					uafResultIntent.putExtra("channelBindings", gson.toJson(fidoIn.channelBindings));

				// Only the presence of the remote extra carries meaning; its value is an empty
				// string.
				if(fidoIn.remote)
					uafResultIntent.putExtra("remote", "");

				if (fidoIn.callerActivity == null)
					throw new IllegalArgumentException("FidoIn.callerActivity is null");

				// A null client, meaning no remote selection or a local processor that cannot be
				// instantiated, is reported as NOT_INSTALLED.
				ICommunicationClient client = createCommClient(fidoIn.callerActivity);
				if (client != null) {
					CommunicationResponse clientResponse = new CommunicationResponse();
					client.sendRequest("MFAC:NNL", null, uafResultIntent, clientResponse);
					try {
						// Blocks until semLock is released; only after an uninterrupted wait is
						// the stored mResponse returned in place of the base result.
						semLock.acquire();
					} catch (InterruptedException e) {
						Logger.w(logTag, "Error during UAF processing", e);
						errorDuringProcessing = true;
					}

					Logger.i(logTag, "Complete waiting for response");

					if (!errorDuringProcessing)
						fidoOut = mResponse;
					else
						fidoOut.fidoStatus = ResultType.FAILURE;
				}
				else
					fidoOut.fidoStatus = ResultType.NOT_INSTALLED;
			}
			else
				fidoOut.fidoStatus = ResultType.FAILURE;
		}
		else
			fidoOut.fidoStatus = ResultType.PROTOCOL_ERROR;

		Logger.endTimer(logTag, timerName);
		return fidoOut;
	}

	private ICommunicationClient createCommClient(Context context) {
		ICommunicationClient client = null;
		switch (mClientLocation) {
		case REMOTE_CLIENT:
			// Reading the static field once into a local keeps a concurrent resetSelectedMfac from
			// nulling it between the check and its use.
			Pair<IpcType, String> current = selectedClient;
			if (current != null)
				client = current.first.equals(IpcType.Service) ? new UafAidlCommClient(context) : new UafIntentCommClient(context);
			break;
		case LOCAL_CLIENT:
			try {
				// Instantiating the local processor reflectively confirms it can actually be
				// created; any exception leaves client null.
				Class<?> clazz = Class.forName("com.dorrotro.android.uaf.framework.service.UafIntentProcessor");
				clazz.newInstance();
				client = new UafLocalCommClient(context);
			} catch (Exception e) {
				Logger.e(logTag, "Error instantiating uaf local client", e);
			}
			break;
		}
		return client;
	}

	@Override
	public ResultType checkAuthPossible(Activity callerActivity, String appId) {
		return checkAuthPossible(callerActivity, appId, null);
	}

	/**
	 * Checks if there are any registered UAF authenticators that are matching given policy
	 * (a default policy is used if null).
	 * Give policy in JSON format.
	 * @param policy - map of UAF authentication options containing accepted and disallowed authenticators regulation.
	 * Refer UAF protocol specification.
	 */
	@Override
	public ResultType checkAuthPossible(Activity callerActivity, String appId, String policy) {
		final FidoIn fidoIn = new FidoIn();

		// A null appId is replaced by an empty string, so the formatted header still holds a
		// quoted appID value.
		if(appId == null) {
			appId = "";
		}
		final String operation = "Auth";

		// The default policy accepts UAFV1TLV assertions with authentication algorithms 1 through
		// 9.
		if(policy == null)
			policy = "{\"accepted\":[[{\"assertionSchemes\": [\"UAFV1TLV\"], \"authenticationAlgorithms\":[1, 2, 3, 4, 5, 6, 7, 8, 9] }]]}";

		/* blank message */
		final String hdr =
				"[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"%s\",\"appID\":\"%s\",\"serverData\":\"any\"},\"challenge\":\"n_1rVKXiuEof6V9sjESwmMVmqXqEH7tWx2FWjAoZoMQ\",\"policy\":%s}]";
		// Fills op, appID and policy into the template in that order; appId and policy are
		// inserted as given, without escaping.
		fidoIn.fidoRequest = String.format(hdr, operation, appId, policy);

		// The request is marked as a policy check and sent with the CHECK_POLICY intent type, so
		// process takes its accepted-intent branch.
		fidoIn.checkPolicyOnly = true;
		fidoIn.uafIntent = "CHECK_POLICY";
		fidoIn.callerActivity = callerActivity;

		final FidoOut fidoOut = process(fidoIn);

		return fidoOut.fidoStatus;
	}

	/**
	 * Returns message unchanged when there are no extensions. Otherwise the JSON array is parsed,
	 * and each element must be an object with a header object, or Gson throws.
	 */
	private String addExtensions(String message, IExtensionList extensions){
		if(extensions == null || extensions.getExtensions() == null)
			return message;

		JsonParser jParser = new JsonParser();
		JsonArray jArray = jParser.parse(message).getAsJsonArray();

		// for each message
		for(JsonElement jMessage : jArray){
			JsonObject header = jMessage.getAsJsonObject().get("header").getAsJsonObject();

			// Creates an empty exts array when the header has none, so the append below always has
			// a target.
			if(header.get("exts") == null){
				header.add("exts", new JsonArray());
			}

			//convert myObjects to JsonArray and addAll to the existing header["exts"]
			Gson gson = new Gson();
			// Serializes the extensions using the declared ArrayList<IExtension> type. Example:
			// two messages and three extensions give each header three more exts entries.
			JsonArray myObjArray = gson.toJsonTree(extensions.getExtensions(), new TypeToken<ArrayList<IExtension>>() {
			}.getType()).getAsJsonArray();

			header.get("exts").getAsJsonArray().addAll(myObjArray);
		}

		message = jArray.toString();
		return message;
	}
}
