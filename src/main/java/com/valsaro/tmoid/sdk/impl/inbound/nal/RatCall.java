/*
 * Runs one SDK call that gets an access token or auth code, either silently from a live SSO
 * session or through the NAL login screen. run opens a REM transaction, then requestAccessToken
 * checks the network and the session. An invalid session goes to startNalFlow, which needs a DAT
 * that is present and unexpired and then launches NalActivity with the request. A valid session
 * goes to runSilentLogin, which runs a network task off the main thread and hands its result, on
 * the main thread, to a callback given this call. Pending subscriptions share one
 * CompositeDisposable that cancel clears, and synchronous failures end the call through
 * asyncCallRunner.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

import com.google.gson.Gson;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.impl.APINalRequest;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.helperlib.impl.exception.RequestCanceledException;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.GetAuthCodeTask;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ImmutableAuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.SilentAuthCodeCallback;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoDeviceAuthTokenException;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoNetworkException;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.DatInfo;
import com.valsaro.tmoid.sdk.impl.store.Session;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinner;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinnerSettings;
import com.valsaro.tmoid.sdk.impl.util.RunTimeVariables;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

public class RatCall extends SdkCallable {
    public static final int API_RAT = 1; //for requesting RAT
    public static final int API_REGISTER_BIO = 2; //for bio register
    public static final int API_AUTHENTICATE_BIO = 3; //for bio authenticate

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    ActionCreator actionCreator;

    @Inject
    AsyncCallRunner asyncCallRunner;

    @Inject
    Store<AppAction, State> store;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    AccessTokenSerializer accessTokenSerializer;

    @Inject
    AndroidUtils androidUtils;

    @Inject
    RxUtils rxUtils;

    @Inject
    SsoManager ssoManager;

    /**
     * Collects the subscriptions started by runSilentLogin, getAuthCode and getAuthCodePostLogin
     * so cancel can dispose all of them at once.
     */
    private CompositeDisposable disposable;
    /**
     * Set by runShowProgress only when the spinner setting is on, so it stays null otherwise;
     * runDismissProgress checks for that.
     */
    private ProgressSpinner dialog;

    private Activity activity;
    /**
     * Supplies the user, client and transaction ids and the OAuth parameters for the REM record,
     * and the IAMUser for silent requests; it is also parcelled into the NAL intent under
     * apiRequest.
     */
    private APINalRequest request;

    @Inject
    public RatCall(Activity activity, APINalRequest request) {
        this.activity = activity;
        this.request = request;
        Injection.instance().getComponent().inject(this);
        disposable = new CompositeDisposable();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Posted to the UI thread by runSilentLogin. It reads ProgressSpinnerSettings fresh each time
     * and, when the spinner is on, replaces dialog with a new spinner tied to the activity.
     */
    private Runnable runShowProgress = new Runnable() {
        @Override
        public void run() {
                    if (!(new ProgressSpinnerSettings()).isSpinnerOff()) {
                        dialog = new ProgressSpinner(activity);
                        dialog.show();
                    }
        }
    };

    /**
     * Exposed through getRunDismissProgress, and nothing in this class runs it itself. The checks
     * skip the dismiss when no spinner was created, or when the activity is finishing or destroyed
     * and its window may already be gone.
     */
    Runnable runDismissProgress = new Runnable() {
        @Override
        public void run() {
                    if (dialog != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        dialog.dismiss();
                    }
        }
    };

    /**
     * Converts the APIResponse to a RunnerResponse and completes the current call with it.
     * startNalFlow and runSilentLogin use this for the no-DAT outcome instead of throwing.
     */
    void returnToAgent(APIResponse response) {
        asyncCallRunner.finishCurrentCall(response.toRunnerResponse());
    }

    public Runnable getRunDismissProgress() {
        return runDismissProgress;
    }

    /**
     * Cancellation is checked first, so a cancelled response that also carries errors throws
     * RequestCanceledException rather than its stored AgentException.
     */
    private void throwOnError(APIResponse response) throws AgentException {
        if (response.isRequestHasBeenCanceled()) {
            throw new RequestCanceledException();
        }

        if (response.hasErrors()) {
            throw response.getAgent_exception();
        }
    }

    /**
     * Starts NalActivity with no action and no extras. ActivityNotFoundException is a subclass of
     * AndroidRuntimeException, so a failed launch surfaces as an AgentException.
     */
    protected void startNalActivity() throws AgentException {
        if (!networkUtils.isNetwork()) {
            throw new NoNetworkException();
        } else {
            Timber.d("entered startNalActivity");
            final Intent intent = new Intent(activity, NalActivity.class);
            try {
                activity.startActivity(intent); //start NAL screen
            } catch (AndroidRuntimeException ex) {
                throw new AgentException(ex);
            }
        }
    }

    /**
     * Starts NalActivity with action as the intent action (null leaves it without one) and always
     * includes the request as the apiRequest parcelable. The network check comes first, so no
     * screen opens while offline.
     */
    public void startNalActivity(String action, String extra) throws AgentException {
        if (!networkUtils.isNetwork()) {
            throw new NoNetworkException();
        } else {
            Timber.d("entered startNalActivity");
            final Intent intent = new Intent(activity, NalActivity.class);
            intent.setAction(action);
            Bundle extras = new Bundle();
            // A null or empty extra is left out rather than stored, so the receiver then finds no
            // action_extra key.
            if(extra != null && !extra.isEmpty())
                extras.putString("action_extra", extra);
            extras.putParcelable("apiRequest", request);
            intent.putExtras(extras);
            intent.setFlags(intent.getFlags());
            try {
                activity.startActivity(intent); //start NAL screen
            } catch (AndroidRuntimeException ex) {
                throw new AgentException(ex);
            }
            Timber.d("intent was sent to start NAL activity");
        }
    }


    /**
     * Entered only when the SSO session is invalid. With a DAT that is present and unexpired, it
     * may replay cached results and then opens the NAL screen; otherwise it reports
     * NoDeviceAuthTokenException through returnToAgent.
     */
    private void startNalFlow() throws AgentException {
        if (store.getState().datInfo().status() == DatInfo.Status.HasDatToken && ! store.getState().datInfo().isExpired()) {
            //start NAL screen
            Timber.d("entered startNalFlow");
            String actionExtra = null;
            UserInfo userInfo = store.getState().userInfo();

            if(userInfo!=null) {
                // For a primary user, a stored token response that is neither empty nor the empty
                // JSON object {} is parsed with Gson and dispatched as the current access token
                // before the screen opens.
                if (userInfo.isPrimaryUser() && !store.getState().previousTokenResponse().isEmpty()
                        && !store.getState().previousTokenResponse().equals("{}")) {
                    AccessToken tempaccessToken = new Gson().fromJson(store.getState().previousTokenResponse(),ImmutableAccessToken.class);
                    actionCreator.gotAccessToken(tempaccessToken);
                }
                // The cached auth code is replayed under the same JSON checks, but it also needs a
                // non-null first name on the user.
                if (userInfo.isPrimaryUser() && userInfo.firstName() != null && !store.getState().previousCodeResponse().isEmpty()
                        && !store.getState().previousCodeResponse().equals("{}")) {
                    AuthCode prevAuthCode = new Gson().fromJson(store.getState().previousCodeResponse(), ImmutableAuthCode.class);
                    actionCreator.gotAuthCode(prevAuthCode);
                }

                // The bio scan is chosen only when bio is enabled and registered for the user and
                // enrolled on the device; otherwise the action stays null and the plain NAL screen
                // opens.
                if (userInfo.isBioEnabled() && userInfo.isBioRegistered() && androidUtils.isBioEnrolled())
                    actionExtra = "ACTION_BIO_AUTH_SCAN"; //call scan screen
            }
            // The chosen value is passed as the intent action, with no action_extra.
            startNalActivity(actionExtra, null);
        } else {
            final APIResponse response = new APIResponse();
            response.setAgent_exception(new NoDeviceAuthTokenException("no DAT"));
            returnToAgent(response);
        }

    }


    private void runSilentLogin(Session session) {

        // Entered when the SSO session is valid. The silent-login flag is set here even when the
        // DAT check below then fails.
        RunTimeVariables.getInstance().setSilentLogin(true);
        IAMUser incomingIAMUser;

        Timber.d("entered runSilentLogin");

        if (store.getState().datInfo().status() == DatInfo.Status.HasDatToken && ! store.getState().datInfo().isExpired()) {
                // The spinner is posted before any request starts; dismissing it is left to
                // runDismissProgress.
                activity.runOnUiThread(runShowProgress);
                boolean keepMeLogged = store.getState().userInfo().keepMeLoggedIn();
                incomingIAMUser = request.toIAMUser();
                // Copies the live session id onto a fresh IAMUser built from the request. The
                // auth-code helpers build their own copy the same way.
                incomingIAMUser.setSsoSessionId(session.getSsoSessionId());

                // The branch order is app-to-web first, then auth-code mode, and otherwise the
                // access-token login task.
                if(store.getState().appToWeb().isAppToWeb()) {
                    getAuthCode(session);
                }else if (store.getState().isAuthCode()) { //api call auth code
                    getAuthCodePostLogin(session);
                    // The current time goes into DateUtil.currentMilliSec just before the
                    // analytics attempt event, in both the auth-code branch and the token branch.
                    DateUtil.currentMilliSec = System.currentTimeMillis();
                    TmoAnalytics.userLoginAttempt("Silent Login", "Auth Code").build();
                } else { //API access token --> either SSO or Access Token call
                    DateUtil.currentMilliSec = System.currentTimeMillis();
                    TmoAnalytics.userLoginAttempt("Silent Login", "Access Token").build();
                    LoginTask loginTask = new LoginTask(incomingIAMUser, iamAgentStateHolder.getConfiguration());
                    // A REM send action with the login URL and the keep-me-logged flag is recorded
                    // before the request starts.
                    actionCreator.remAction(remActionFactory.getRemActionSenderRas("RAS_Send", loginTask.getUrl(), keepMeLogged, null));
                    // The task runs on the network scheduler and its result is observed on the
                    // main thread. onErrorReturn turns any stream error into RunnerResponse.error
                    // wrapping an AgentException, so the consumer receives failures as values
                    // instead of through onError.
                    disposable.add(loginTask.createRunnerResponseObservable()
                            .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                                @Override
                                public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                    return RunnerResponse.error(new AgentException(throwable));
                                }
                            })
                            .subscribe(new SilentLoginTaskCallbackConsumer(this, incomingIAMUser)));
                }

        }else {
            final APIResponse response = new APIResponse();
            response.setAgent_exception(new NoDeviceAuthTokenException("no DAT"));
            returnToAgent(response);
        }

    }

    /**
     * When offline it throws NoNetworkException, which run turns into an error result.
     */
    private void requestAccessToken() throws AgentException {

        if (!networkUtils.isNetwork()) {
            throw new NoNetworkException();
        } else {

            Session session = ssoManager.getSession();

            if(!session.isSessionValid()) { //if ttl has expired
                // An invalid session with a non-empty TTL is logged out first. For example, a TTL
                // of "" means no session existed, so logout is skipped and the NAL flow starts
                // directly.
                if(!session.getSsoSessionTtl().isEmpty())   //if it was a session
                    ssoManager.logout();   //remove session
                startNalFlow();
            } else {
                runSilentLogin(session);
            }
        }
    }

    /**
     * Records a REM action with the auth-code URL, then runs GetAuthCodeTask off the main thread.
     * Stream errors are wrapped as in the login path, and the result goes to a
     * SilentAuthCodeCallback holding this call.
     */
    private void getAuthCode(final Session session) {
        IAMUser incomingIAMUser = request.toIAMUser();
        incomingIAMUser.setSsoSessionId(session.getSsoSessionId());
        GetAuthCodeTask authCodeTask = new GetAuthCodeTask(iamAgentStateHolder.getConfiguration(), incomingIAMUser);
        actionCreator.remAction(remActionFactory.getRemActionSender("RAS_Send", authCodeTask.getUrl(), null));
        disposable.add(authCodeTask.createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(new SilentAuthCodeCallback(this)));
    }
    /**
     * Takes the same steps with the same task and callback as getAuthCode; runSilentLogin uses it
     * for auth-code mode when the flow is not app-to-web.
     */
    private void getAuthCodePostLogin(final Session session) {
        Timber.d("getAuthCodePostLogin function call");
        IAMUser incomingIAMUser = request.toIAMUser();
        incomingIAMUser.setSsoSessionId(session.getSsoSessionId());
        GetAuthCodeTask authCodeTask = new GetAuthCodeTask(iamAgentStateHolder.getConfiguration(), incomingIAMUser);
        actionCreator.remAction(remActionFactory.getRemActionSender("RAS_Send", authCodeTask.getUrl(), null));
        disposable.add(authCodeTask.createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(new SilentAuthCodeCallback(this)));
    }



    /**
     * Entry point for the runner: it dispatches getAccessToken, opens the REM transaction and then
     * starts the token request.
     */
    @Override
    public void run() {

            actionCreator.getAccessToken();
            String initiatingAction;

            // The REM initiating action names the mode: auth code when the store is in auth-code
            // mode, access token otherwise.
            if (store.getState().isAuthCode()) {
                initiatingAction = "Request Auth Code";
            }else{
                initiatingAction = "Request access token";
            }

            // Each call gets a new random sdkId. The transaction starts at timeManager's current
            // time with endTime 0 and empty strings for the status, error and user fields.
            RemTransaction remTransaction = ImmutableRemTransaction.builder()
                    .sdkId(UUID.randomUUID().toString())
                    .userId(request.getUserId())
                    .clientId(request.getClientId())
                    .transactionId(request.getTransId())
                    .initiatingAction(initiatingAction)
                    .startTime(AgentService.timeManager.timeNow())
                    .endTime(0L)
                    .ssoTtlRemaining("")
                    .networkType(networkUtils.isWifi() ? "WiFi" : "Mobile")
                    .userJwt("")
                    .userScope("")
                    .userEntitlement("")
                    .status("")
                    .errorCode("")
                    .errorDescription("")
                    .actions(new ArrayList<>())
                    .build();
            // The request's OAuth parameters are merged in through updateOauth before the
            // transaction start is dispatched.
            actionCreator.remTransStart(remTransaction.updateOauth(request.getOauthParameters()));

            // Only synchronous failures land here, such as no network or a failed activity launch;
            // results of the asynchronous tasks go to their callbacks.
            try {
                requestAccessToken();
            } catch (AgentException e) {
                final RunnerResponse runnerResponse = RunnerResponse.error(e);
                Timber.e("AgentException : %s", runnerResponse.getError().getMessage());
                asyncCallRunner.finishCurrentCall(runnerResponse);
            }
    }

    /**
     * Clears the subscriptions first, then relaunches the calling activity's class with CLEAR_TOP.
     * On Android, if that activity is already running in the task, this closes the activities
     * above it, such as a NAL screen opened from it. The base class cancel runs last.
     */
    @Override
    public void cancel() {
        // Dispose of the pending subscriptions so we can't return twice.
         disposable.clear();
            final Intent intent = new Intent(activity, activity.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Not fatal here; log instead of ignoring the exception.
                Timber.e(e, "unable to CLEAR_TOP for %s", activity.getClass());
            }
        super.cancel();
    }
}
