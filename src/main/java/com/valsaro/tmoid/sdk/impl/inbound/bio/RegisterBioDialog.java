/*
 * Drives one biometric registration attempt and reports its outcome to the pending SDK call. The
 * constructor injects dependencies, shows a progress spinner and subscribes a `BasRegisterTask` on
 * the network scheduler, whose result arrives on the main thread in `consumerCallback`. Success
 * returns the stored auth code or access token and marks bio as registered. Failures split into
 * cancel, `NO_MATCH` (which deregisters first) and other errors, which may first be shown in an
 * alert. Every outcome ends in `returnResponse`, which finishes the current call via
 * `AsyncCallRunner`, dismisses the spinner and optionally finishes the activity; `source` decides
 * what the cancel and error paths return.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.ConsumerCallback;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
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

import timber.log.Timber;

public class RegisterBioDialog {
    Activity activity;
    ProgressSpinner progressDialog;
    IAMUser iamUser;
    /**
     * Holds the registration subscription so `cancel()` can drop it; the deregistration started
     * after `NO_MATCH` is not added here.
     */
    CompositeDisposable disposable;

    /**
     * When true, the activity is finished after the response has been reported and the spinner
     * dismissed.
     */
    boolean finishActivity;

    @Inject
    Store<AppAction, State> store;
    @Inject
    RxUtils rxUtils;
    @Inject
    AsyncCallRunner asyncCallRunner;
    @Inject
    RemActionFactory remFactory;
    @Inject
    AccessTokenSerializer accessTokenSerializer;
    @Inject
    AuthCodeSerializer authCodeSerializer;
    @Inject
    DateUtil dateUtil;
    @Inject
    ActionCreator actionCreator;

    /**
     * Order matters: fields are set before injection, injection happens before the disposable is
     * created, and the disposable exists before `startBasRegister`, which reads the injected
     * `store` and `rxUtils` and adds its subscription to `disposable`.
     */
    public RegisterBioDialog(int source, Activity activity, IAMUser iamUser, boolean finishActivity) {
        this.source = source;
        this.activity = activity;
        this.iamUser = iamUser;
        this.finishActivity = finishActivity;

        Injection.instance().getComponent().inject(this);

        disposable = new CompositeDisposable();
        startBasRegister();
    }

    /**
     * Disposes the registration subscription so `consumerCallback` no longer receives its result;
     * `clear()` leaves the container usable for later additions.
     */
    public void cancel() {
        disposable.clear();
    }


    /**
     * Receives the `BasRegisterTask` result on the main thread and reports one response per
     * branch. The `NO_MATCH` and alert branches report later, after deregistration completes or
     * the OK button is pressed.
     */
    ConsumerCallback<RunnerResponse<String>> consumerCallback = new ConsumerCallback<RunnerResponse<String>>() {
        @Override
        public void accept(RunnerResponse<String> response) {
            APIResponse apiResponse = new APIResponse();

            if (response.isSuccess()) {

                /**
                 * Check if NAL got an authcode for us
                 */

                Timber.d("Success: " + response.getResult());

                // The store's `isAuthCode` flag picks which credential is returned: the serialised
                // auth code with `isAuthCode` set, otherwise the serialised access token.
                if (store.getState().isAuthCode()) {

                    Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                    TmoAnalytics.userLoginOutcome("Fingerprint_Registration", "Auth Code", true, dateUtil.getDuration()).build();

                    apiResponse.setIsAuthCode(true);

                    RunnerResponse<AuthCode> runnerResponse = RunnerResponse.success(store.getState().authCode());
                    String authCode = authCodeSerializer.toString(runnerResponse.getResult());

                    apiResponse.setAuthCode(authCode);
                } else {
                    Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                    TmoAnalytics.userLoginOutcome("Fingerprint_Registration", "Access Token", true, dateUtil.getDuration()).build();

                    /**
                     * No AuthCode for us, return the AccessToken
                     */
                    RunnerResponse<AccessToken> runnerResponse = RunnerResponse.success(store.getState().accessToken());
                    String accessToken = accessTokenSerializer.toString(runnerResponse.getResult());

                    apiResponse.setToken(accessToken);
                }

                // These store actions are dispatched before the response is reported to the
                // current call.
                actionCreator.setBioRegistered(true);
                actionCreator.setKeepMeLoggedIn(false);
                returnResponse(apiResponse);

            } else {
                String agentError = response.getError().toMsg();
                // Errors are classified by substring of the message, checked in this order, so a
                // message containing both "CANCELED" and "NO_MATCH" is handled as a cancel.
                if (agentError.contains("CANCELED")) {

                    if (store.getState().isAuthCode()) {
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                        TmoAnalytics.userLoginOutcome("Fingerprint_Registration", "Auth Code", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();

                    } else {
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());

                        TmoAnalytics.userLoginOutcome("Fingerprint_Registration", "Access Token", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
                    }


                    cancelResponse();

                } else if (agentError.contains("NO_MATCH")) {

                    Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                    if (store.getState().isAuthCode()) {
                        TmoAnalytics.userLoginOutcome("Fingerprint_Registration", "Auth Code", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
                    } else {
                        TmoAnalytics.userLoginOutcome("Fingerprint_Registration", "Access Token", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
                    }

                    // After NO_MATCH, deregistration runs before anything is reported. The error
                    // passed on is the NO_MATCH error.
                    Timber.e("Got NO_MATCH, deregister:");
                    // Captured as final so the asynchronous subscriber below can report the
                    // original error, whatever the deregistration returns.
                    final AgentException noMatchError = response.getError();

                    (new BasDeregisterTask(activity))
                            .createRunnerResponseObservable()
                            .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .onErrorReturn(new Function<Throwable, RunnerResponse<String>>() {
                                @Override
                                public RunnerResponse<String> apply(Throwable throwable) throws Exception {
                                    return RunnerResponse.error(new AgentException(throwable));
                                }
                            })
                            .subscribe(new Consumer<RunnerResponse<String>>() {
                                @Override
                                public void accept(RunnerResponse response) {
                                    // The deregistration result is ignored; `apiResponse` carries
                                    // the `NO_MATCH` error.
                                    apiResponse.setAgent_exception(noMatchError);
                                    returnErrorResponse(apiResponse);
                                }
                            });
                } else {
                    if (store.getState().isAuthCode()) {
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());

                        TmoAnalytics.userLoginOutcome("Fingerprint_Registration", "Auth Code", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
                    } else {
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());

                        TmoAnalytics.userLoginOutcome("Fingerprint_Registration", "Access Token", false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();

                    }


                    AgentException agentException = response.getError();
                    Timber.e(agentException, "Failed");
                    // Only `BadHttpResponseException` carries an HTTP code, and any other error
                    // counts as 0. Example: a 400 with a server description shows the alert, while
                    // a 500 is reported straight away.
                    final int statusCode;
                    if (response.getError() instanceof BadHttpResponseException) {
                        statusCode = ((BadHttpResponseException) agentException).getResponseCode();
                    } else {
                        statusCode = 0;
                    }
                    String serverErrorDescription = response.getError().getServerErrorDescription("");

                    // All three must hold for the alert: a non-empty server description, status 0
                    // or 400, and a connected agent; otherwise the error is reported immediately.
                    if (!serverErrorDescription.isEmpty() && (statusCode == 0 || statusCode == 400) && store.getState().isAgentConnected()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        // Not cancelable, so the OK button is the only way out, and that is where
                        // the error gets reported.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage(serverErrorDescription);

                        alertDialogBuilder.setPositiveButton(activity.getString(com.valsaro.tmoid.helperlib.R.string.btn_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                apiResponse.setAgent_exception(response.getError());
                                returnErrorResponse(apiResponse);
                            }
                        });


                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    } else {
                        apiResponse.setAgent_exception(response.getError());
                        returnErrorResponse(apiResponse);
                    }
                }
            }
        }
    };

    /**
     * Replaces any earlier spinner reference with a new one; `returnResponse` dismisses whichever
     * is current.
     */
    void showProgress() {
        progressDialog = new ProgressSpinner(activity);
        progressDialog.show();
    }

    void returnToAgent(APIResponse response) {
        asyncCallRunner.finishCurrentCall(response.toRunnerResponse());
    }


    /**
     * The call is finished first, then the spinner is dismissed and the activity optionally
     * closed.
     */
    void returnResponse(APIResponse apiResponse) {
        returnToAgent(apiResponse);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (finishActivity) {
            activity.finish();
        }
    }

    /**
     * Builds a response from the credentials currently in the store, ignoring the error or cancel
     * that led here; used when `source` is `API_RAT`.
     */
    private APIResponse getRasResponse() {
        APIResponse apiResponse = new APIResponse();

        if (store.getState().isAuthCode()) {
            apiResponse.setIsAuthCode(true);
            AuthCode authCode = store.getState().authCode();
            apiResponse.setAuthCode(authCodeSerializer.toString(authCode));
        } else {
            apiResponse.setIsAuthCode(false);
            AccessToken accessToken = store.getState().accessToken();
            apiResponse.setToken(accessTokenSerializer.toString(accessToken));
        }

        return apiResponse;
    }

    /**
     * Only `API_RAT` and `API_REGISTER_BIO` are handled. `API_RAT` gets the stored credentials
     * instead of the error, `API_REGISTER_BIO` gets the error response as built, and any other
     * source throws `IllegalStateException`.
     */
    private void returnErrorResponse(APIResponse apiResponse) {
        switch (source) {
            // REST AS SERVICE
            case RatCall.API_RAT:

                returnResponse(getRasResponse());
                break;

            // REGISTER BIO
            case RatCall.API_REGISTER_BIO:

                returnResponse(apiResponse);
                break;

            default:
                throw new IllegalStateException("case source not handled:" + source);
        }
    }


    private void cancelResponse() {
        Timber.w("Canceled");

        // When the user info flags a bio update email, a cancel marks the bio-changed email as
        // needed before the response goes out.
        if (store.getState().userInfo().bioUpdateEmail()) {
            actionCreator.setNeedsBioChangedEmail(true);
        }

        switch (source) {
            // REST AS SERVICE
            case RatCall.API_RAT:

                returnResponse(getRasResponse());
                break;

            // REGISTER BIO
            case RatCall.API_REGISTER_BIO:
                // For registration, a cancel is reported as a fresh response with only the
                // canceled flag set, not as an error.
                APIResponse apiResponse = new APIResponse();
                apiResponse.setRequestHasBeenCanceled(true);
                returnResponse(apiResponse);
                break;

            default:
                throw new IllegalStateException("case source not handled:" + source);
        }
    }


    private void startBasRegister() {
        Timber.d("Start BIO REGISTER...");
        // Resets the static start stamp on `DateUtil` before the attempt is logged; being static,
        // it is shared with every other user of `DateUtil`.
        DateUtil.currentMilliSec = System.currentTimeMillis();
        if (store.getState().isAuthCode()) {
            TmoAnalytics.userLoginAttempt("Fingerprint_Registration", "Auth Code").build();
        } else {
            TmoAnalytics.userLoginAttempt("Fingerprint_Registration", "Access Token").build();
        }
        showProgress();

        // The task runs on the network scheduler, while `consumerCallback` runs on the Android
        // main thread, which the spinner and alert dialog require.
        disposable.add(new BasRegisterTask(iamUser, activity)
                .createRunnerResponseObservable()
                .subscribeOn(rxUtils.getDefaultNetworkScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumerCallback));
    }

    /**
     * Set from the constructor; the error and cancel paths accept only `RatCall.API_RAT` or
     * `RatCall.API_REGISTER_BIO`, and the success path never reads it.
     */
    int source;
}
