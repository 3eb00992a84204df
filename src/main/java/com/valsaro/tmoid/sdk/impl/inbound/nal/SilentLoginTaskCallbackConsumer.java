/*
 * Triages a silent login result before handing it on. It logs the login duration, records an
 * analytics outcome, and then, based on the JSON keys, delegates the response to
 * SilentLoginTaskCallback or SilentAuthCodeCallback or starts a server action itself. The
 * delegates finish the async call, and this class calls returnToAgent only when starting the
 * server action fails. dateUtil supplies the duration sent to analytics, and ratCall is passed
 * through to the delegates.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.SilentAuthCodeCallback;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SilentLoginTaskCallbackConsumer implements Consumer<RunnerResponse<String>> {

    private final RatCall ratCall;
    private final IAMUser iamUser;
    @Inject AsyncCallRunner asyncCallRunner;
    @Inject ActionCreator actionCreator;
    @Inject RemActionFactory remActionFactory;
    @Inject DateUtil dateUtil;

    public SilentLoginTaskCallbackConsumer(RatCall ratCall, IAMUser iamUser) {
        Injection.instance().getComponent().inject(this);
        this.ratCall = ratCall;
        this.iamUser = iamUser;
    }

    void returnToAgent(APIResponse apiResponse) {
        asyncCallRunner.finishCurrentCall(apiResponse.toRunnerResponse());
    }

    @Override
    public void accept(RunnerResponse<String> result) throws Exception {
        // Progress is dismissed here before triage, and SilentLoginTaskCallback.accept dismisses
        // it again when a result is delegated to it.
        ratCall.getRunDismissProgress().run();
        APIResponse apiResponse = new APIResponse();
        if (result.isSuccess()) {
            String resultStr = result.getResult();
            try {
                JSONObject jObJ = new JSONObject(resultStr);
                // Routing by keys: without actions, an access_token goes to
                // SilentLoginTaskCallback, a code with statusCode 203 goes to
                // SilentAuthCodeCallback, and anything else also goes to SilentLoginTaskCallback.
                if (!jObJ.has("actions")) {
                    if (jObJ.has("access_token")) {

                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                        // The event is built right away, with the outcome marked successful and
                        // typed as Access Token.
                        TmoAnalytics.userLoginOutcome("Silent Login", "Access Token", true, dateUtil.getDuration())
                                .build();

                        new SilentLoginTaskCallback(ratCall, iamUser).accept(result);
                        //SilentLoginTaskCallback will return to agent
                    } else if (jObJ.has("code") && jObJ.optInt("statusCode") == 203) {

                        // This branch needs statusCode 203 exactly; optInt gives 0 when the key is
                        // absent, so {"code":"c"} alone lands in the fallback branch below.
                        Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
                        TmoAnalytics.userLoginOutcome("Silent Login", "Auth Code", true, dateUtil.getDuration())
                                .build();

                        new SilentAuthCodeCallback(ratCall).accept(result);
                        //SilentAuthCodeCallback will return to agent
                    } else {
                        //let the SilentLoginTaskCallback handle this unknown flow
                        new SilentLoginTaskCallback(ratCall, iamUser).accept(result);
                        //SilentLoginTaskCallback will return to agent
                    }
                } else {
                    Timber.e("200 Server Action flow");
                    // Reports RAS_Response with no error, matching what
                    // SilentLoginTaskCallback.doSuccess does for a response with actions.
                    actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", null));
                    try {
                        // The raw response string goes to the activity, and the call is finished
                        // here only if that start throws.
                        ratCall.startNalActivity("ACTION_200_SERVER_ACTION", resultStr);
                    } catch (AgentException e) {
                        apiResponse.setAgent_exception(e);
                        returnToAgent(apiResponse);
                        Timber.e("Silent login AgentException : %s", e.getMessage());
                    }
                }
            } catch (JSONException e) {
                // not valid JSON: let SilentLoginTaskCallback handle it
                new SilentLoginTaskCallback(ratCall, iamUser).accept(result);
            }
        } else {
            // SilentLoginTaskCallback will return to agent
            Timber.d("UserLoginOutcomeDuration = " + dateUtil.getDuration());
            // Failures are recorded under Access Token with success false, using the error's toMsg
            // text as the fail reason, before the result is passed on so doError can handle it.
            TmoAnalytics.userLoginOutcome("Silent Login", "Access Token", false, dateUtil.getDuration())
                    .setLoginFailReason(result.getError().toMsg())
                    .build();

            new SilentLoginTaskCallback(ratCall, iamUser).accept(result);
        }
    }
}
