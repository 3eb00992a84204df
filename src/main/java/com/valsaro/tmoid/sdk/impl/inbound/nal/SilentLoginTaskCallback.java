/*
 * Handles the result of a silent login call. On success it either turns the response into an
 * access token or starts a server-driven UI action. On failure it clears the token and restarts
 * login, starts an error flow, or reports the error. accept is the entry point: it dismisses
 * progress and routes to doSuccess or doError. Outcomes settled here end by passing an APIResponse
 * to asyncCallRunner.finishCurrentCall through returnToAgent, while paths that start an activity
 * through ratCall finish the call only if that start throws.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.support.v7.app.AlertDialog;

import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SilentLoginTaskCallback extends LoginTaskCallback {
    RatCall ratCall;
    IAMUser iamUser;
    @Inject Store<AppAction, State> store;
    AlertDialog.Builder alertDialogBuilder;
    @Inject AsyncCallRunner asyncCallRunner;
    @Inject AndroidUtils androidUtils;

    public SilentLoginTaskCallback(RatCall ratCall, IAMUser iamUser) {
        Injection.instance().getComponent().inject(this);
        this.ratCall = ratCall;
        this.iamUser = iamUser;
    }

    /**
     * Completes the pending async call with whatever token or exception apiResponse holds.
     */
    void returnToAgent(APIResponse apiResponse) {
        asyncCallRunner.finishCurrentCall(apiResponse.toRunnerResponse());
    }

    void doSuccess(String result) {
        APIResponse apiResponse = new APIResponse();
        JSONObject jObj = new JSONObject();
        try {
            // On invalid JSON, jObj stays empty, so the text goes down the access-token branch and
            // super.onSuccess decides whether it is usable.
            jObj = new JSONObject(result);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // A response with an actions key asks for a UI action instead of carrying a token:
        // {"access_token":"t"} takes the first branch, and {"actions":[...]} takes the second.
        if (!jObj.has("actions")) {
            Timber.d("detected access_token: 200 flow");
            try {
                // super.onSuccess either yields the token, which is serialized into the response,
                // or throws AuthenticationException, which is reported and returned as the error.
                AccessToken accessToken = super.onSuccess(result);
                apiResponse.setToken(accessTokenSerializer.toString(accessToken));
                returnToAgent(apiResponse);
            } catch (AuthenticationException e) {
                actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", e));
                Timber.e("Silent Login AuthenticationException : %s", e.getMessage());
                apiResponse.setAgent_exception(e);
                returnToAgent(apiResponse);
            }

        } else {
            Timber.e("200 Server Action flow");
            // The full response text goes to the started activity, and this method finishes the
            // call only when starting it fails.
            actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", null));
            try {
                ratCall.startNalActivity("ACTION_200_SERVER_ACTION", result);
            } catch (AgentException e) {
                apiResponse.setAgent_exception(e);
                returnToAgent(apiResponse);
                Timber.e("Silent Login AgentException : %s", e.getMessage());
            }
        }
    }

    /**
     * Chooses among restarting login, starting the error flow and returning the error, based on
     * the exception type, the server's description and the user's biometric settings.
     */
    void doError(AgentException agentException) {
        super.onError(agentException);
        APIResponse apiResponse = new APIResponse();
        apiResponse.setAgent_exception(agentException);

        // Only a BadHttpResponseException can start a UI flow; every other error goes straight
        // back to the agent with the exception set above.
        if (agentException instanceof BadHttpResponseException) {
            String serverErrorDescription = agentException.getServerErrorDescription("");
            if (!serverErrorDescription.isEmpty()) {
                // the server described the error: drop the token and restart the login UI
                actionCreator.clearAccessToken();
                try {
                    UserInfo userInfo = store.getState().userInfo();
                    String nextAction = null;
                    // The biometric scan is chosen only when it is enabled, registered and
                    // enrolled on the device; otherwise nextAction stays null and startNalActivity
                    // receives null.
                    if (userInfo.isBioEnabled() && userInfo.isBioRegistered() && androidUtils.isBioEnrolled())
                        nextAction = "ACTION_BIO_AUTH_SCAN";
                    ratCall.startNalActivity(nextAction, null);
                } catch (AgentException e) {
                    apiResponse.setAgent_exception(e);
                    returnToAgent(apiResponse);
                }
            } else {
                // Without a server description, a user without biometrics gets the error flow,
                // while a biometric user gets the error returned directly.
                if (!store.getState().userInfo().isBioEnabled()) {
                    try {
                        ratCall.startNalActivity("ACTION_500_FLOW", null);
                    } catch (AgentException e) {
                        apiResponse.setAgent_exception(e);
                        returnToAgent(apiResponse);
                    }
                } else {
                    returnToAgent(apiResponse);
                }
            }
        } else {
            returnToAgent(apiResponse);
        }
    }

    @Override
    public void accept(RunnerResponse<String> result) {
        // Progress is dismissed first, on both the success and the failure path.
        ratCall.getRunDismissProgress().run();
        if (result.isSuccess()) {
            doSuccess(result.getResult());
        } else {
            Timber.e("Failed: error flow handling: ");
            doError(result.getError());
        }
    }
}
