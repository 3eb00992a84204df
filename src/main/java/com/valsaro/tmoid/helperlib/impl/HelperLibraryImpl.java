/*
 * Exposes the agent's Binder interface to client apps, so that calls arriving from other processes
 * read or change the shared login state and session data held by the injected store and state
 * holder. The constructor must run dependency injection first, because every later step and every
 * interface method uses the injected fields. Session setters write through the action creator, and
 * the matching getters read the store's current state back out. The SIT-style calls (connectivity,
 * MSISDN, push token, generic SIT, EAP-AKA) are each handed to a single SitRequestManager that is
 * built once per instance.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Base64;

import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.ManageConnectivityAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.ManageConnectivityAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.ManagePushTokenAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.ManagePushTokenAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.MsisdnDataAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.MsisdnDataAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.SitAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.SitAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.SitRequestManager;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginStateHandler;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransactionSerializer;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.DevLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class HelperLibraryImpl extends IHelperLibrary.Stub {

	/**
	 * Version number returned by getVersion, letting a client check which interface revision it is
	 * bound to.
	 */
	public static final int AIDL_VERSION = 1;
	Context service;
	Configuration configuration;
	RemTransactionSerializer remTransactionSerializer;
	/**
	 * Keyed collection of API requests.
	 */
	Map<String, APIRequest> requests;
	private final SitRequestManager sitRequestManager;

	@Inject
	DevLog devLog;

	@Inject
	ActionCreator actionCreator;

	@Inject
	RemActionFactory remActionFactory;

	@Inject
	Store<AppAction, State> store;

	@Inject
	AccessTokenSerializer accessTokenSerializer;

	@Inject
	IAMAgentStateHolder iamAgentStateHolder;

	/**
	 * Constructor
	 *
	 * @param context sets context from service
	 */
	public HelperLibraryImpl(Context context) {
		// Injection has to come first: devLog, actionCreator and iamAgentStateHolder are null
		// until this call fills them, and the lines below dereference all three.
		Injection.create(context).getComponent().inject(this);

		devLog.init();
		actionCreator.initService();
		Timber.d("package=%s version=%s",
				context.getApplicationContext().getPackageName(),
				AgentServiceConnection.LIBRARY_VERSION);
		remTransactionSerializer = new RemTransactionSerializer();
		this.service = context;
		// Configuration is read once here, so checkEnforceComputedClientSecret sees the
		// enforcement flag as it stood when this instance was created.
		this.configuration = iamAgentStateHolder.getConfiguration();
		this.sitRequestManager = new SitRequestManager(context);
	}

	/**
	 * Authenticate request
	 *
	 * @return boolean Login status
	 */
	@Override
	public boolean isAuthenticated() throws RemoteException {
		Timber.d("received call for requestAuthenticationStatus");
		LoginStateHandler login_state = getLogin_state();
		LoginState currentState = login_state.getCurrentState();
		// Only LOGGED_IN counts as authenticated; every other login state yields false.
		return currentState.equals(LoginState.LOGGED_IN);
	}

	/**
	 * @return String of logged in user
	 */
	@Override
	public String getAuthenticatedUserIdentifier() throws RemoteException {
		Timber.d("received call for requestUserIdentifier");
		LoginStateHandler login_state = getLogin_state();
		return login_state.getUserIdentifier();
	}

	/**
	 * Placeholder method to enforce client secret: computes the caller's signature hash but does not apply it
	 *
	 * @param api request whose client secret would be overwritten
	 */
	private void checkEnforceComputedClientSecret(APINalRequest api) {
		// The branch is chosen by the configuration flag captured in the constructor.
		if (configuration.isENFORCE_COMPUTED_CLIENT_SECRET()) {
			Timber.v("checkEnforceComputedClientSecret: enforced");
			try {
				PackageManager packageManager = service.getPackageManager();
				// Binder.getCallingUid identifies the remote caller only while an incoming Binder
				// call is being handled, so this must run on the calling thread of that
				// transaction.
				String caller_package_name = packageManager.getNameForUid(Binder.getCallingUid());
				String signature = getSignatureForPackageName(caller_package_name);
				Timber.v("overwrite client secret for caller:%s", caller_package_name);
			} catch (PackageManager.NameNotFoundException e) {
				Timber.e(e, "while getSignatureForPackageName");
			}
		} else {
			Timber.v("checkEnforceComputedClientSecret: not enforced, using secret passed through API call: ");
		}
	}

	@SuppressLint("PackageManagerGetSignatures")
	private String getSignatureForPackageName(String package_name) throws PackageManager.NameNotFoundException {
		String base64_signature = null;
		// GET_SIGNATURES makes the package manager fill packageInfo.signatures, which the loop
		// below needs.
		PackageInfo packageInfo = service.getPackageManager().getPackageInfo(package_name, PackageManager.GET_SIGNATURES);
		// Hashes the first signature it can; the break stops after one success, so in a
		// multi-signature package the later ones are ignored. If the array is empty, or every hash
		// attempt throws, the method returns null.
		for (Signature sig : packageInfo.signatures) {
			try {
				MessageDigest sha = MessageDigest.getInstance("SHA");
				sha.update(sig.toByteArray());
				// NO_WRAP keeps the Base64 text on one line with no trailing newline.
				base64_signature = Base64.encodeToString(sha.digest(), Base64.NO_WRAP);
				break;

			} catch (NoSuchAlgorithmException e) {
				Timber.e(e, "While trying to encode app signature");
			}
		}
		return base64_signature;
	}

	LoginStateHandler getLogin_state() {
		return iamAgentStateHolder.getLogin_state();
	}

	/**
	 * Logout method
	 */
	@Override
	public void logout() {
		actionCreator.clearAccessToken();
		actionCreator.clearAuthCode();
		// Access token and auth code are cleared and the logout flag set before the login state
		// changes, so anything reacting to LOGGED_OUT already sees the cleared store.
		actionCreator.setUserLogout(true);

		// A non-primary user is switched back to primary on logout; a user who is already primary
		// is left alone.
		if (!store.getState().userInfo().isPrimaryUser()) {
			actionCreator.setPrimaryUser(true);
		}

		iamAgentStateHolder.getLogin_state().change(LoginState.LOGGED_OUT);

	}

	/**
	 * manage SIT connectivity
	 *
	 * @param request connect/disconnect request
	 */
	@Override
	public ManageConnectivityAPIResponse manageConnectivity(ManageConnectivityAPIRequest request) {
		// The response class passed in tells the shared manager which response type to build; the
		// four methods below follow the same pattern, each with its own pair of request and
		// response types.
		return sitRequestManager.request(request, ManageConnectivityAPIResponse.class);
	}

	/**
	 * Request user MSISDN information
	 *
	 * @return msisdn
	 */
	@Override
	public MsisdnDataAPIResponse requestMsisdnData(MsisdnDataAPIRequest request) {
		return sitRequestManager.request(request, MsisdnDataAPIResponse.class);
	}

	/**
	 * Manage Push notification token
	 *
	 * @param request notification/mobile id, client id
	 */
	@Override
	public ManagePushTokenAPIResponse managePushToken(ManagePushTokenAPIRequest request) {
		return sitRequestManager.request(request, ManagePushTokenAPIResponse.class);
	}

	/**
	 * SIT post
	 *
	 * @param request sit posturl,params
	 */
	@Override
	public SitAPIResponse requestSit(SitAPIRequest request) {
		return sitRequestManager.request(request, SitAPIResponse.class);
	}

	/**
	 * AKA Service
	 */
	@Override
	public AkaAuthAPIResponse requestEapAkaToken(AkaAuthAPIRequest request) {
		return sitRequestManager.request(request, AkaAuthAPIResponse.class);
	}

	@Override
	public void setSessionId(String sessionId) {
		actionCreator.setSessionId(sessionId);
		// Setting a session id also marks the user logged in, so isAuthenticated returns true
		// after this call. setSessionTtl and setFirstName do not change the login state.
		iamAgentStateHolder.getLogin_state().change(LoginState.LOGGED_IN);
	}

	@Override
	public void setSessionTtl(String sessionTtl) {
		actionCreator.setSessionTtl(sessionTtl);
	}

	@Override
	public void setFirstName(String firstName) {
		actionCreator.setFirstName(firstName);
	}

	@Override
	public String getSessionId() {
		// Reads the live store state on each call, so it reflects the latest setSessionId.
		return store.getState().accessToken().ssoSessionId();
	}

	@Override
	public String getSessionTtl() {
		return store.getState().accessToken().ssoSessionTtl();
	}

	@Override
	public String getFirstName() {
		return store.getState().userInfo().firstName();
	}

	@Override
	public int getVersion() {
		return AIDL_VERSION;
	}
}
