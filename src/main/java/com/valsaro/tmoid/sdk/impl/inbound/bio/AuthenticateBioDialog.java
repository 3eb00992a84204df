/*
 * Runs one biometric sign-in on behalf of a waiting SDK call and hands the outcome back to that
 * call. The constructor injects its dependencies, starts an authenticate task on the network
 * scheduler and shows a spinner; the result is observed on the Android main thread in
 * consumerCallback. On success the callback either continues an app-to-web redirect, hands a
 * server action to NalActivity, or packages an auth code or access token read from the store. On
 * failure it branches on the exception type, sometimes showing an alert or running a deregister
 * task first. Outcomes that end the call go through returnResponse, and source decides whether
 * some errors are returned or left for NAL; every subscription shares one CompositeDisposable that
 * cancel() clears.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.helperlib.impl.APINalRequest;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.DorroTroException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.ServerActionException;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalActivity;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.inbound.nal.webview.IAMWebViewActivity;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.rest.exception.InvalidShieldHeadersException;
import com.valsaro.tmoid.sdk.impl.rest.exception.NoDeviceAuthTokenException;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;
import com.valsaro.tmoid.sdk.impl.util.ProgressSpinner;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AuthenticateBioDialog {
    /**
     * Filled by Injection in the constructor; none of these can be used before that call.
     */
    @Inject AsyncCallRunner asyncCallRunner;
    @Inject AccessTokenSerializer accessTokenSerializer;
    @Inject AuthCodeSerializer authCodeSerializer;
    @Inject ActionCreator actionCreator;
    @Inject Store<AppAction, State> store;
    @Inject RxUtils rxUtils;
    @Inject DateUtil dateUtil;
    /**
     * Holds the authenticate and deregister subscriptions so cancel() can drop both.
     */
    CompositeDisposable disposable;
    IAMUser iamUser;
    /**
     * Caller kind, compared against the RatCall constants; it picks the branch in cancelResponse
     * and returnErrorOrNal.
     */
    final int source;
    /**
     * When true, returnResponse closes the activity after answering the caller.
     */
    final boolean finishActivity;
    /**
     * Set only in the auth-code success branch and sent to NalActivity with the bio-push approved
     * or denied status.
     */
    String authCode;
    /**
     * Marks a sign-in started from a bio push; those runs also report approved or denied to
     * NalActivity and clear the store's auth-code flag.
     */
    boolean isFromBioPush;
    Activity activity;
    /**
     * Replaced by each showProgress call, so it always refers to the spinner shown most recently.
     */
    ProgressSpinner progressDialog;

    /**
     * Work starts as soon as the object is built, so no setup call is needed after construction.
     */
    public AuthenticateBioDialog(int source, Activity activity, IAMUser iamUser, boolean finishActivity, boolean isFromBioPush) {
        this.source = source;
        this.activity = activity;
        this.iamUser = iamUser;
        this.finishActivity = finishActivity;
        this.isFromBioPush = isFromBioPush;
        // Must come before startBasAuthenticate, which reads store and rxUtils.
        Injection.instance().getComponent().inject(this);
        // Created before startBasAuthenticate so the first subscription has somewhere to go.
        disposable = new CompositeDisposable();
        startBasAuthenticate();
    }

    /**
     * Disposes pending subscriptions so no result reaches the callback. It does not finish the
     * runner call or dismiss the spinner.
     */
    public void cancel() {
        disposable.clear();
    }

    /**
     * Converts the APIResponse into a RunnerResponse and completes the call that asyncCallRunner
     * is holding open.
     */
    void returnToAgent(APIResponse response) {
        asyncCallRunner.finishCurrentCall(response.toRunnerResponse());
    }

    /**
     * The caller is answered first; the spinner and the activity are torn down only after that.
     */
    void returnResponse(APIResponse apiResponse) {
        returnToAgent(apiResponse);
        if (progressDialog != null){
           progressDialog.dismiss();
        }
        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Wraps the exception in an otherwise empty APIResponse.
     */
    void returnErrorResponse(AgentException agentException) {
        APIResponse apiResponse = new APIResponse();
        apiResponse.setAgent_exception(agentException);
        returnResponse(apiResponse);
    }

    /**
     * Receives the authenticate result. Errors thrown by the stream arrive here as error responses
     * because of onErrorReturn in startBasAuthenticate.
     */
    ConsumerCallback<RunnerResponse<String>> consumerCallback = new ConsumerCallback<RunnerResponse<String>>() {
        @Override
        public void accept(final RunnerResponse<String> response) {
            if (response.isSuccess()) {
                progressDialog.dismiss();
                // Any successful biometric sign-in turns keep-me-logged-in off in the store.
                actionCreator.setKeepMeLoggedIn(false);
                APIResponse apiResponse = new APIResponse();
                JSONObject tokenObject = null;
                try {
                    JSONObject object = new JSONObject(response.getResult());

                    // The store's auth-code flag picks which object in the response holds the
                    // result: "authorization_code_response" or "token".
                    if (store.getState().isAuthCode()){
                        tokenObject = object.getJSONObject("authorization_code_response");
                    } else {
                        tokenObject = object.getJSONObject("token");
                    }

                } catch (JSONException e) {
                    // On a parse failure only the stack trace is printed and tokenObject stays
                    // null, so the actions check below is skipped.
                    e.printStackTrace();
                }
                try {
                    // App-to-web is checked before server actions. The body is parsed again, the
                    // auth code is read from it and the redirect is opened; control then falls
                    // through to returnResponse below with only the auth-code flag set.
                    if (store.getState().appToWeb().isAppToWeb()) {
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                        TmoAnalytics.userLoginOutcome("Fingerprint_Authentication", "Auth Code", true, dateUtil.getDuration()).build();
                        apiResponse.setIsAuthCode(true);
                        JSONObject jsonObj = new JSONObject(response.getResult());
                        String jsonToken = jsonObj.getString("authorization_code_response");
                        AuthCode authCode = authCodeSerializer.fromAuthJson(jsonToken);
                        RunnerResponse<AuthCode> runnerResponse = RunnerResponse.success(authCode);
                        authCodeSerializer.toString(runnerResponse.getResult());
                        continueAppToWebFlow(authCode.code());
                    } else if (tokenObject != null && tokenObject.has("actions")) {
                        // Inside NalActivity the raw body is passed straight on and the method
                        // returns without answering the caller.
                        if (activity instanceof NalActivity) {
                            ((NalActivity)activity).startServerAction(response.getResult(), IAMWebViewActivity.WV_BIO_SERVER_ACTION);
                            return;
                        } else {
                            // From any other activity, NalActivity is started with the raw body
                            // and a request rebuilt from iamUser. Control then falls through to
                            // returnResponse below.
                            Intent intent = new Intent(activity, NalActivity.class);
                            intent.setAction("ACTION_200_BIO_SERVER_ACTION");
                            Bundle bundle = new Bundle();
                            APINalRequest apiNalRequest = new APINalRequest
                                    (iamUser.getUserId(),
                                            iamUser.getClientId(),
                                            iamUser.getTransId(),
                                            iamUser.getOauthParameters());
                            bundle.putString("action_extra", response.getResult());
                            bundle.putParcelable("apiRequest", apiNalRequest);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    } else {

                        // The token is read from store state, not from the response body.
                        String token;
                        if (store.getState().isAuthCode()){
                            Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                            TmoAnalytics.userLoginOutcome("Fingerprint_Authentication", "Auth Code", true, dateUtil.getDuration()).build();
                            apiResponse.setIsAuthCode(true);
                            RunnerResponse<AuthCode> runnerResponse = RunnerResponse.success(store.getState().authCode());
                            token = authCodeSerializer.toString(runnerResponse.getResult());
                            // Also kept in the field so the bio-push status below can send it.
                            authCode = runnerResponse.getResult().code();
                            apiResponse.setAuthCode(token);
                        } else {
                            Timber.d("UserLoginOutcomeDuration = "+ dateUtil.getDuration());
                            TmoAnalytics.userLoginOutcome("Fingerprint_Authentication", "Access Token", true, dateUtil.getDuration()).build();
                            Timber.d("BIO AUTHENTICATE Successful");
                            RunnerResponse<AccessToken> runnerResponse = RunnerResponse.success(store.getState().accessToken());
                            token = accessTokenSerializer.toString(runnerResponse.getResult());
                            apiResponse.setToken(token);
                        }

                        if (isFromBioPush) {
                            actionCreator.setIsAuthCode(false);
                            if (activity instanceof NalActivity) {
                                ((NalActivity)activity).sendBioPushStatus("approved",authCode);
                            } else {
                               activity.finish();
                            }
                        }
                        // Returns here so the shared returnResponse after the try block does not
                        // run a second time.
                        returnResponse(apiResponse);
                        return;
                    }

                } catch (AuthenticationException e) {
                    Timber.e(e);
                    apiResponse.setAgent_exception(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    apiResponse.setAgent_exception(new AgentException(e));
                }
                // Reached after the app-to-web redirect, after NalActivity is launched, or after a
                // caught exception.
                returnResponse(apiResponse);

            } else {
                progressDialog.dismiss();
                // A failed bio-push sign-in is reported as denied before the error itself is
                // handled.
                if (isFromBioPush) {
                    actionCreator.setIsAuthCode(false);
                    if (activity instanceof NalActivity) {
                        ((NalActivity)activity).sendBioPushStatus("denied",authCode);
                    } else {
                        activity.finish();
                    }
                }

                // A message containing "CANCELED" is treated as the user backing out, not as a
                // failure.
                if (response.getError().getMessage().contains("CANCELED")) {
                    Timber.e(response.getError(), "BIO AUTHENTICATE Canceled");
                    if (store.getState().isAuthCode()){
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                        TmoAnalytics.userLoginOutcome("Fingerprint_Authentication", "Auth Code", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
                    }else{
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                        TmoAnalytics.userLoginOutcome("Fingerprint_Authentication", "Access Token", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
                    }
                    cancelResponse();
                } else {
                    Timber.e(response.getError(), "BIO AUTHENTICATE Failed");
                    if (store.getState().isAuthCode()){
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                        TmoAnalytics.userLoginOutcome("Fingerprint_Authentication", "Auth Code", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
                    }else {
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                        TmoAnalytics.userLoginOutcome("Fingerprint_Authentication", "Access Token", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
                    }

                    AgentException agentException = response.getError();
                    // The exception message carries the server action payload; only NalActivity
                    // can run it, so other hosts get it back as an error.
                    if (agentException instanceof ServerActionException) {
                        ServerActionException sae = (ServerActionException)agentException;
                        if (activity instanceof NalActivity) {
                            Timber.d("SERVER ACTION: %s", sae.getMessage());
                            ((NalActivity)activity).startServerAction(sae.getMessage(), IAMWebViewActivity.WV_SERVER_ACTION);

                        } else {
                            returnErrorResponse(agentException);
                        }
                    } else if (agentException instanceof InvalidShieldHeadersException
                        ||  agentException instanceof  NoDeviceAuthTokenException) {
                        returnErrorResponse(agentException);
                    } else if (agentException instanceof DorroTroException) {
                        // A deregister condition is acted on only while the agent is connected;
                        // otherwise the error goes straight to returnErrorOrNal.
                        if (containsDeregisterAction(agentException.getMessage())
                            && store.getState().isAgentConnected()) {

                        String msg = activity.getString(R.string.sdk_bio_auth_failed_message);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        // Not cancelable, so pressing OK is the only way out and it always runs
                        // the deregister.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage(msg);
                        alertDialogBuilder.setPositiveButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    showProgress();
                                    disposable.add(new BasDeregisterTask(activity).createRunnerResponseObservable()
                                        .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                                            @Override
                                            public RunnerResponse<String> apply(final Throwable throwable) throws Exception {
                                                return RunnerResponse.error(new AgentException(throwable));
                                            }
                                        })
                                        .subscribe(new Consumer<RunnerResponse<String>>() {
                                            @Override
                                            public void accept(RunnerResponse response) {
                                                progressDialog.dismiss();
                                                dialog.dismiss();
                                                // The error or NAL hand-off happens only after
                                                // deregistration finishes, and the bio update-email
                                                // flag is set after it.
                                                returnErrorOrNal(agentException);
                                                actionCreator.setBioUpdateEmail(true);
                                            }
                                        }));
                                }
                            });
                            alertDialogBuilder.create().show();
                        } else {
                            returnErrorOrNal(agentException);
                        }
                    } else {
                        // Other failures use the server's error description; when it is present, a
                        // 400 with a connected agent is shown to the user before the error is
                        // passed on.
                        String msg = agentException.getServerErrorDescription(null);
                        if (msg != null) {
                            if (agentException instanceof BadHttpResponseException) {
                                BadHttpResponseException ex = (BadHttpResponseException)agentException;
                                if (ex.getResponseCode() == 400 && store.getState().isAgentConnected()) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setMessage(msg);
                                    alertDialogBuilder.setPositiveButton(activity.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            returnErrorOrNal(agentException);
                                        }
                                    });
                                    alertDialogBuilder.create().show();
                                } else {
                                    returnErrorOrNal(agentException);
                                }
                            } else {
                                // unexpected exception
                                returnErrorOrNal(agentException);
                            }
                        } else {
                            returnErrorOrNal(agentException);
                        }
                    }
                }
            }
        }
    };

    /**
     * Plain substring test, so any message containing, for example, USER_NOT_ENROLLED returns
     * true. A null message throws NullPointerException.
     */
    boolean containsDeregisterAction(String msg) {
        boolean rc = false;
        if (msg.contains("KEY_DISAPPEARED_PERMANENTLY")
            || msg.contains("AUTHENTICATOR_ACCESS_DENIED")
            || msg.contains("USER_NOT_ENROLLED")) {
            rc = true;
        }
        return rc;
    }

    /**
     * Builds a new spinner each time: once when authentication starts and again before
     * deregistering.
     */
    void showProgress() {
        progressDialog = new ProgressSpinner(activity);
        progressDialog.show();
    }

    /**
     * For API_RAT the error is only logged and the runner call stays open, leaving the user in
     * NAL; every other source gets the error back.
     */
    void returnErrorOrNal(AgentException agentException) {
        if (source == RatCall.API_RAT) {
            Timber.d("dropping to NAL");
        } else {
            returnErrorResponse(agentException);
        }
    }

    /**
     * Stamps the start time in the static DateUtil field and logs a login attempt labelled by the
     * store's auth-code flag before the task is subscribed.
     */
    private void startBasAuthenticate() {
        Timber.d("Start BIO AUTHENTICATE ..");
        DateUtil.currentMilliSec = System.currentTimeMillis();
        if (store.getState().isAuthCode()){
            TmoAnalytics.userLoginAttempt("Fingerprint_Authentication", "Auth Code").build();
        } else {
            TmoAnalytics.userLoginAttempt("Fingerprint_Authentication", "Access Token").build();
        }
        disposable.add(new BasAuthenticateTask(iamUser, activity).createRunnerResponseObservable() //authenticate
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                    @Override
                    public RunnerResponse<String> apply(final Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumerCallback));
        // Shown after subscribing; the callback later dismisses the spinner stored here.
        showProgress();
    }

    /**
     * API_AUTHENTICATE_BIO answers with a canceled-flag response, API_RAT only drops the spinner
     * and leaves the call open, and any other source throws IllegalStateException.
     */
    private void cancelResponse() {
        Timber.w("Canceled");
        switch(source) {
            case RatCall.API_AUTHENTICATE_BIO:
                APIResponse apiResponse = new APIResponse();
                apiResponse.setRequestHasBeenCanceled(true);
                returnResponse(apiResponse);
                break;
            case RatCall.API_RAT:
                progressDialog.dismiss();
                Timber.e("Canceled: stay in NAL");
                break;

            default:
                throw new IllegalStateException("case source not handled:" + source);
        }

    }

    /**
     * The stored app-to-web URI carries redirect_uri and state in its query. If it holds
     * redirect_uri=R and state=S, the view intent opens R with code=<authCode> and state=S
     * appended after any query R already has.
     */
    private void continueAppToWebFlow(String authCode) {
        Uri intentUri = Uri.parse(store.getState().appToWeb().redirectUri());
        Uri redirectUri = Uri.parse(intentUri.getQueryParameter("redirect_uri"));

        redirectUri = redirectUri.buildUpon()
                .appendQueryParameter("code", authCode)
                .appendQueryParameter("state", intentUri.getQueryParameter("state"))
                .build();

        // ACTION_VIEW lets the system choose which app handles the redirect.
        Intent intent = new Intent(Intent.ACTION_VIEW, redirectUri);
        activity.startActivity(intent);
    }
}
