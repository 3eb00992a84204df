/*
 * Handles the outcome of a silent auth-code request. Progress is dismissed first. A successful
 * JSON body then either becomes an AuthCode or, when it carries an "actions" key, is passed to
 * ratCall to start a server-action activity. Failures show a toast, report analytics and go to
 * doError, which may hold the result behind a dialog. Every path finishes the current call through
 * asyncCallRunner, except a NAL activity that starts without throwing.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.tmoid.helperlib.R;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.rest.exception.BadHttpResponseException;
import com.valsaro.tmoid.sdk.impl.util.DateUtil;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;

public class SilentAuthCodeCallback extends AuthCodeCallback {

    @Inject AsyncCallRunner asyncCallRunner;
    @Inject DateUtil dateUtil;


    RatCall ratCall;
    AlertDialog.Builder alertDialogBuilder;

    /**
     * Creates the callback for the given call.
     * @param ratCall - the call whose activity and progress handling are used
     */
    public SilentAuthCodeCallback(RatCall ratCall) {
        // Injection must happen before accept runs, since accept reads dateUtil and, on success,
        // store, actionCreator and ssoManager.
        Injection.instance().getComponent().inject(this);
        this.ratCall = ratCall;
    }

    /**
     * Describes how to handle response
     * @param response - the runner response
     */
    @Override
    public void accept(RunnerResponse<String> response) throws Exception {
        ratCall.getRunDismissProgress().run();
        if (response.isSuccess()) {
            // detect nal flow and handle differently from auth code flow
            String sResult = response.getResult();
            // A body that is not valid JSON makes this throw JSONException out of accept, before
            // any returnToAgent call.
            JSONObject jObj = new JSONObject(sResult);
            // With no top-level actions key the body is treated as an auth code; for example
            // {"statusCode":203} goes this way, while {"actions":[]} goes to the NAL branch.
            if (!jObj.has("actions")){
                Timber.d("UserLoginOutcomeDuration = "+dateUtil.getDuration());
                TmoAnalytics.userLoginOutcome("Silent Login", "Auth Code",
                        true, dateUtil.getDuration()).build();
                Timber.d("detected auth code: 200 flow");
                AuthCode authCode;
                // optInt gives 0 for a missing statusCode, so the 203 check only matches when the
                // field is present. Either condition parses with onSuccessCode and stores the
                // session id and TTL in ssoManager; otherwise onSuccess is used and neither is
                // touched.
                if (store.getState().isAuthCode() || jObj.optInt("statusCode") == 203) {
                    Timber.d("Received Authcode", response.getResult());
                    authCode = super.onSuccessCode(response.getResult());
                    actionCreator.gotAuthCode(authCode);
                    ssoManager.setSessionId(authCode.ssoSessionId());
                    ssoManager.setSessionTtl(authCode.ssoSessionTtl());
                }else{
                    authCode = super.onSuccess(response.getResult());
                }
                RunnerResponse<AuthCode> appResponse = RunnerResponse.success(authCode);
                ratCall.getRunDismissProgress().run();
                returnToAgent(appResponse);
            } else{
                Timber.e("200 Server Action flow");
                try {
                    // The action name comes out as ACTION_200_SERVER_ACTION and the raw body is
                    // passed unchanged; when this succeeds the call is not finished here.
                    ratCall.startNalActivity("ACTION_"+HttpURLConnection.HTTP_OK+"_SERVER_ACTION",response.getResult());
                } catch (AgentException e) {
                    RunnerResponse<AuthCode> appResponse = RunnerResponse.error(e);
                    returnToAgent(appResponse);
                }
            }
        } else {
            Timber.e("Failed: " +  "Silent error flow handling: ");

            Toast.makeText(ratCall.getActivity(),"Silent auth code failed",Toast.LENGTH_SHORT).show();

            Timber.d("UserLoginOutcomeDuration = "+dateUtil.getDuration());
            TmoAnalytics.userLoginOutcome("Silent Login", "Auth Code",
                    false, dateUtil.getDuration()).setLoginFailReason(response.getError().toMsg()).build();
            AgentException e = response.getError();

            doError(response, e);
        }
    }


    /**
     * what to do in the case of an error
     * @param response - the original response
     * @param exception - the error
     */
    private void doError(RunnerResponse<String> response, final AgentException exception) {
        super.onError(exception);

        // Built once so the dialog's click handler and the direct paths finish the call with the
        // same error response.
        final RunnerResponse<AuthCode> appResponse = RunnerResponse.error(response.getError());

        // A dialog appears only for a BadHttpResponseException whose server description is
        // non-empty; every other error finishes the call at once.
        if (exception instanceof BadHttpResponseException) {
            final String msg = exception.getServerErrorDescription("");
            if (!msg.isEmpty()) {
                Context con = ratCall.getActivity();
                alertDialogBuilder = new AlertDialog.Builder(con);
                // Non-cancelable so the dialog can only close through OK, which is the one place
                // this branch finishes the call.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage(msg);
                alertDialogBuilder.setPositiveButton(con.getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.dismiss();
                                returnToAgent(appResponse);
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                returnToAgent(appResponse);
            }
        } else {
            returnToAgent(appResponse);
        }

    }


    /**
     * finishes the current call with the given response
     * @param appResponse the app response to be returned
     */
    private void returnToAgent (RunnerResponse<AuthCode> appResponse) {
        asyncCallRunner.finishCurrentCall(appResponse);
    }


}
