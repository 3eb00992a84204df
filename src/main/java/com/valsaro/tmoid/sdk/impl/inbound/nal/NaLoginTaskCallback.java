/*
 * Handles the result of a native login request. accept takes the raw string response. On success
 * it either parses an access token or, when the JSON body has an "actions" key, hands the raw body
 * to the view as a server action. On failure it resets the login attempt and records analytics. It
 * then either shows a generic error dialog for 401 and 5xx errors or passes the error to
 * handleMessage. handleMessage keeps a 400 on screen only while the agent is connected. Results
 * reach the caller through presenter.returnApiResponse, built by toAPIResponse.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;

import com.google.gson.Gson;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ImmutableAuthCode;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NaLoginTaskCallback extends LoginTaskCallback {

    @Inject
    Store<AppAction, State> store;
    @Inject Context context;
    @Inject
    IAMAgentStateHolder iamAgentStateHolder;
    @Inject
    AndroidUtils utils;
    @Inject
    DateUtil dateUtil;

    IAMUser iamUser;
    NalPresenter presenter;

    public NaLoginTaskCallback(IAMUser iamUser, NalPresenter presenter) {
        // Injection runs before iamUser and presenter are stored, so every @Inject field is set by
        // the time any callback method can run.
        Injection.instance().getComponent().inject(this);
        this.iamUser = iamUser;
        this.presenter = presenter;
    }


    /**
     * A success becomes a token string via the serializer, and a failure carries the
     * AgentException instead; the other field keeps APIResponse's default.
     */
    APIResponse toAPIResponse(RunnerResponse<AccessToken> response) {
        APIResponse apiResponse = new APIResponse();
        if (response.isSuccess()) {
            apiResponse.setToken(accessTokenSerializer.toString(response.getResult()));
        } else {
            apiResponse.setAgent_exception(response.getError());
        }
        return apiResponse;
    }

    void returnResult(RunnerResponse<AccessToken> response) {
        presenter.returnApiResponse(toAPIResponse(response));
    }

    /**
     * The result is delivered before finishActivity, so the presenter receives it while the view
     * still exists.
     */
    void returnResultAndFinish(RunnerResponse<AccessToken> response){
        returnResult(response);
        presenter.getView().finishActivity();
    }


    /**
     * Only failures are acted on; a successful response is just logged. For example, a 400 while
     * the agent is connected shows a dialog and keeps the activity open. A 400 with no agent
     * connected, a 403, or a non-HTTP error returns the result and closes the activity.
     */
    void handleMessage(RunnerResponse<AccessToken> response) {
        Timber.d( "result: " + response);
        if (!response.isSuccess()) {
            AgentException e = response.getError();
            if(e instanceof BadHttpResponseException) {
                BadHttpResponseException bad = (BadHttpResponseException)e;
                if (((BadHttpResponseException) e).getResponseCode() == 400 ) {
                    Timber.v("All 400 errors should stay on the NAL");
                    String msg = bad.getServerErrorDescription("Unknown error.");
                    if ( store.getState().isAgentConnected() ) {
                        presenter.getView().popAlertDialog( msg, "Error400");
                    } else {
                        returnResultAndFinish(response);
                    }
                } else {
                    returnResultAndFinish(response);
                }
            } else {
                returnResultAndFinish(response);
            }

        }
    }



    //  A successful response either carries an access token, or a JSON payload
    //  with "actions" the client should execute. Failures are split into
    //  401/5xx errors and all other errors.
    @Override
    public void accept(RunnerResponse<String> response) {

        //  200 Handling
        String result;
        // object starts as an empty JSONObject, so a body that fails to parse has no "actions" key
        // and goes down the token path.
        JSONObject object;
        if (response.isSuccess()) {
            Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
            Timber.d("Succeeded");
            presenter.getView().showProgress(false);
            result = response.getResult();
            object = new JSONObject();
            try {
                object = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No "actions" key means the body is treated as an access-token response.
            if (!object.has("actions")) {
                RunnerResponse<AccessToken> appResponse;
                Timber.d("detected access_token: 200 flow");
                try {
                    // A main-user login is marked logged in and primary once the token parsed. A
                    // not-me login, once the token parses, first saves the current primary user's
                    // credentials, then switches. Any other attempt type skips both.
                    LoginAttemptUser currentAttempt = store.getState().currentLoginAttempt();
                    if (currentAttempt == LoginAttemptUser.NOT_ME_USER) {
                        accessTokenSerializer.fromRasJson(result);
                        actionCreator.setPrimaryUser(false);
                        // savePrimaryUserInfo reads the token or auth code still held in the
                        // store, so it runs before super.onSuccess handles the new token.
                        savePrimaryUserInfo();
                        actionCreator.logInNotMe();
                    }
                    // This runs for every attempt type and yields the AccessToken that is returned
                    // to the presenter.
                    AccessToken accessToken = super.onSuccess(result);
                    if (currentAttempt == LoginAttemptUser.MAIN_USER) {
                        presenter.checkNewUserRegister(iamUser.getUserId());
                        iamAgentStateHolder.getLogin_state().setUserIdentifier(iamUser.getUserId());
                        iamAgentStateHolder.getLogin_state().change(LoginState.LOGGED_IN);
                        actionCreator.setPrimaryUser(true);
                    }
                    // The keep-me-logged-in flag is applied on every parsed token, whatever the
                    // attempt type.
                    actionCreator.setKeepMeLoggedIn(iamUser.getKeepMeLoggedIn());
                    appResponse = RunnerResponse.success(accessToken);
                } catch (AuthenticationException e) {
                    // A token that fails to parse is reported as a rem action carrying the
                    // exception and returned as an error; the activity is not finished here.
                    actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", e));
                    Timber.e("NAL Login Access Token Response : %s", e.getMessage());
                    appResponse = RunnerResponse.error(e);
                }
                returnResult(appResponse);
            } else {
                Timber.e("200 Server Action flow");
                // Records the current time in a field shared by every DateUtil user.
                DateUtil.currentMilliSec = System.currentTimeMillis();
                // The analytics label depends only on whether the store holds an auth code: "Auth
                // Code" if so, else "Access Token".
                if (store.getState().isAuthCode()) {
                    try {
                        TmoAnalytics.userLoginAttempt(object.get("actions").toString(), "Auth Code").build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        TmoAnalytics.userLoginAttempt(object.get("actions").toString(), "Access Token").build();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", null));

                presenter.getView().showProgress(false);
                // The view gets the raw response body, not the parsed JSONObject.
                presenter.getView().serverActionType("ACTION_200_SERVER_ACTION", result);
            }
        } else {
            Timber.e("Failed: NAL error flow handling: %s", response.getError().getMessage() );

            // The attempt is reset to UNKNOWN before the superclass handles the error.
            actionCreator.currentUserLoginAttempt(LoginAttemptUser.UNKNOWN);
            AgentException e = response.getError();
            super.onError(e);
            // responseCode stays 0 unless the error is a BadHttpResponseException, so non-HTTP
            // errors take the 'other error' branch.
            int responseCode = 0;
            Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
            TmoAnalytics.userLoginOutcome("Login", "Access Token", false, dateUtil.getDuration())
                    .setLoginFailReason(response.getError().toMsg())
                    .build();
            if (e instanceof BadHttpResponseException) {
                responseCode = ((BadHttpResponseException) e).getResponseCode();
            }
            // Only the 'other error' branch builds a response. The 401/5xx branch, for example a
            // 503, only shows the dialog: nothing reaches the presenter and the activity stays
            // open.
            RunnerResponse<AccessToken> appResponse;
            // 401 and 5xx server errors show an error dialog
            if (responseCode == 401 || (responseCode >= 500 && responseCode < 600)) {
                Timber.d("401/500 flow");
                presenter.getView().showProgress(false);
                String msg = context.getString(R.string.error500_message);
                presenter.getView().popAlertDialog(msg, "Error500");

            } else {
                Timber.d("'other error' flow");
                presenter.getView().showProgress(false);
                appResponse = RunnerResponse.error(response.getError());
                handleMessage(appResponse);
            }
        }
    }

    /**
     * A stored access token with a non-empty uuid takes precedence over an auth code; if neither
     * uuid is non-empty, nothing is saved.
     */
    private void savePrimaryUserInfo() {
        String accessTokenResponse;
        String authCodeResponse;
        if (utils.isNotEmpty(store.getState().accessToken().uuid())) {
            AccessToken previousAccessToken = store.getState().accessToken();
            Gson gson = new Gson();
            // Serializing against the immutable class gives Gson that concrete type to write.
            accessTokenResponse = gson.toJson(previousAccessToken, ImmutableAccessToken.class);
            actionCreator.savePrimaryUserTokenResponse(accessTokenResponse);
        } else if (utils.isNotEmpty(store.getState().authCode().uuid())) {
            AuthCode previousAuthCode = store.getState().authCode();
            Gson gson = new Gson();
            authCodeResponse = gson.toJson(previousAuthCode, ImmutableAuthCode.class);
            actionCreator.savePrimaryUserCodeResponse(authCodeResponse);
        }
    }


}
