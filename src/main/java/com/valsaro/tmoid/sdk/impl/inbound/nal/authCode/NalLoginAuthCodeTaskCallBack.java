/*
 * Handles the server reply to a login screen's auth-code request and routes the result to the
 * login presenter and its view. On a successful body without an actions key, it parses the code
 * through the base onSuccess. It also updates primary-user state for not-me and main-user
 * attempts, then returns the result to the presenter. A body with actions is passed to the view as
 * a server action. Failed requests reset the login attempt and report the error. A 401 or 5xx then
 * shows a generic dialog, and any other failure goes through handleMessage.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.authCode;

import android.content.Context;

import com.google.gson.Gson;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ImmutableAuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginAttemptUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.LoginState;
import com.valsaro.tmoid.sdk.impl.inbound.nal.NalPresenter;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NalLoginAuthCodeTaskCallBack extends LoginTaskAuthCodeCallBack {
    @Inject
    Store<AppAction, State> store;

    @Inject
    Context context;

    @Inject
    IAMAgentStateHolder iamAgentStateHolder;

    @Inject
    AndroidUtils utils;


    /**
     * Supplied through the constructor rather than injected; the user supplies the id and
     * keep-me-logged-in flag used on success.
     */
    IAMUser iamUser;
    NalPresenter presenter;


    /**
     * Injection runs first, filling this class's four fields and the four inherited ones, before
     * any callback can use them.
     */
    public NalLoginAuthCodeTaskCallBack(IAMUser iamUser, NalPresenter presenter) {
        Injection.instance().getComponent().inject(this);
        this.iamUser = iamUser;
        this.presenter = presenter;
    }

    /**
     * Marks every response as an auth-code response. A success carries the serialized code, and a
     * failure carries the exception instead.
     */
    APIResponse toAPIResponse(RunnerResponse<AuthCode> result) {
        final APIResponse apiResponse = new APIResponse();

        apiResponse.setIsAuthCode(true);

        if (result.isSuccess()) {
            apiResponse.setAuthCode(authCodeSerializer.toString(result.getResult()));
        } else {
            apiResponse.setAgent_exception(result.getError());
        }
        return apiResponse;
    }

    void returnResult(RunnerResponse<AuthCode> result) {
        presenter.returnApiResponseAuthCode(toAPIResponse(result));
    }

    /**
     * The result reaches the presenter before the activity is finished.
     */
    void returnResultAndFinish(RunnerResponse<AuthCode> result) {
        returnResult(result);
        presenter.getView().finishActivity();
    }

    /**
     * Acts only on failures; a successful result passed here is ignored. A 400 with the agent
     * connected shows the server's error description, or "Unknown error." when there is none, and
     * keeps the screen open without returning a result. A 400 without a connected agent, any other
     * status, or a non-HTTP error returns the result and finishes.
     */
    void handleMessage(RunnerResponse<AuthCode> result) {
        Timber.d("result: " + result);
        if (!result.isSuccess()) {
            AgentException agentException = result.getError();

            if (agentException instanceof BadHttpResponseException) {
                BadHttpResponseException bad = (BadHttpResponseException) agentException;

                if (((BadHttpResponseException) agentException).getResponseCode() == 400) {
                    //All 400 errors should stay on the NAL
                    Timber.v("All 400 errors should stay on the NAL");
                    String msg = bad.getServerErrorDescription("Unknown error.");
                    if (store.getState().isAgentConnected()) {
                        presenter.getView().popAlertDialog(msg, "Error400");
                    } else {
                        returnResultAndFinish(result);
                    }
                } else {
                    returnResultAndFinish(result);
                }
            } else {
                returnResultAndFinish(result);

            }
        }
    }

    @Override
    public void accept(RunnerResponse<String> response) {
        if (response.isSuccess()) {
            Timber.d("Succeeded");
            presenter.getView().showProgress(false);
            String result = response.getResult();


            // If the body is not valid JSON, the exception is printed and jsonResult stays empty,
            // so it has no actions key and the body still goes down the auth-code path.
            JSONObject jsonResult = new JSONObject();

            try {
                jsonResult = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // a response carrying "actions" asks for a server action instead of a login result
            if (!jsonResult.has("actions")) {
                // do normal flow
                Timber.d("detected access_token/code flow");

                RunnerResponse<AuthCode> appResponse;

                try {
                    // The attempt type is read once, before the actions below change the store.
                    final LoginAttemptUser currentAttempt = store.getState().currentLoginAttempt();
                    if (currentAttempt == LoginAttemptUser.NOT_ME_USER) {
                        // A body that is no auth code throws here, before the user is switched.
                        authCodeSerializer.fromAuthJson(result);
                        actionCreator.logInNotMe();
                        actionCreator.setPrimaryUser(false);
                        // This runs before super.onSuccess dispatches the new code, so it saves
                        // the token or code still held in the store for the previous primary user.
                        savePrimaryUserInfo();
                    }

                    final AuthCode authCode = super.onSuccess(result);

                    // The main user is marked LOGGED_IN only after onSuccess parses the code.
                    if (currentAttempt == LoginAttemptUser.MAIN_USER) {
                        presenter.checkNewUserRegister(iamUser.getUserId());
                        iamAgentStateHolder.getLogin_state().setUserIdentifier(iamUser.getUserId());
                        iamAgentStateHolder.getLogin_state().change(LoginState.LOGGED_IN);

                        actionCreator.setPrimaryUser(true);
                    }

                    // The keep-me-logged-in flag is set for every successful parse, whatever the
                    // attempt type.
                    actionCreator.setKeepMeLoggedIn(iamUser.getKeepMeLoggedIn());
                    appResponse = RunnerResponse.success(authCode);


                } catch (AuthenticationException e) {
                    actionCreator.remAction(remActionFactory.getRemAction("RAS_Response",
                            e));
                    appResponse = RunnerResponse.error(e);

                    Timber.e("NAL login Auth Code Exception: %s", appResponse.getError().getMessage());
                }
                // Both success and parse failure are returned to the presenter without finishing
                // the activity.
                returnResult(appResponse);
            } else {

                Timber.e("200 Server Action flow");
                // The report carries no exception, and the raw body is passed on to the view
                // unchanged.
                actionCreator.remAction(remActionFactory.getRemAction("RAS_Response",
                        null));
                presenter.getView().showProgress(false);
                presenter.getView().serverActionType("ACTION_200_SERVER_ACTION", result);
            }

        } else {

            Timber.e("Failed: NAL error flow handling: %s", response.getError().getMessage());
            // Any failed request clears the current login attempt back to UNKNOWN before the error
            // is reported.
            actionCreator.currentUserLoginAttempt(LoginAttemptUser.UNKNOWN);

            AgentException e = response.getError();
            super.onError(e);

            // Errors that are not HTTP errors keep code 0, so they fall through to the
            // other-errors branch. For example, 503 shows the Error500 dialog, 404 returns the
            // result and finishes, and 400 goes to handleMessage's 400 rule.
            int responSeCode = 0;

            if (e instanceof BadHttpResponseException) {
                responSeCode = ((BadHttpResponseException) e).getResponseCode();

            }
            if (responSeCode == 401 || (responSeCode >= 500 && responSeCode < 600)) {
                Timber.d("401/500 flow");

                presenter.getView().showProgress(false);

                final String msg = context.getString(R.string.error500_message);

                presenter.getView().popAlertDialog(msg, "Error500");

            } else {
                // other errors
                Timber.d("'other error' flow");
                presenter.getView().showProgress(false);
                RunnerResponse<AuthCode> appResponse;
                appResponse = RunnerResponse.error(response.getError());

                handleMessage(appResponse);


            }

        }
    }

    /**
     * Prefers the stored access token when its uuid is not empty, otherwise the stored auth code.
     * If both uuids are empty, nothing is saved.
     */
    private void savePrimaryUserInfo(){
        if(utils.isNotEmpty(store.getState().accessToken().uuid())){
            AccessToken previousAccessToken = store.getState().accessToken();
            String accessTokenResponse = new Gson().toJson(previousAccessToken, ImmutableAccessToken.class);
            actionCreator.savePrimaryUserTokenResponse(accessTokenResponse);
        }else if(utils.isNotEmpty(store.getState().authCode().uuid())){
            AuthCode previousAuthCode =  store.getState().authCode();
            String authCodeResponse = new Gson().toJson(previousAuthCode, ImmutableAuthCode.class);
            actionCreator.savePrimaryUserCodeResponse(authCodeResponse);
        }
    }
}
