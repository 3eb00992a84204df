/*
 * Runs a biometric registration request for the SDK. `run()` opens a reporting transaction, then
 * checks the stored session and user state in a fixed order. It either ends the call with the
 * first matching error or hands off to `RegisterBioDialog`. Dagger injection in the constructor
 * fills the store, utilities and action creator, so `run()` depends on a constructor having
 * completed first. Failures are reported through `finish()` inherited from `SdkCallable`; on the
 * success path `run()` returns without finishing, and the dialog reports the outcome through
 * `AsyncCallRunner`.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;

import com.valsaro.tmoid.helperlib.impl.APINalRequest;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.CodeTokenDetails;
import com.valsaro.tmoid.sdk.ErrorListener;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioAlreadyRegisteredException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotEnabledException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotEnrolledException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.NoSessionException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.NotMeUserBioException;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

public class RegisterBioCall extends SdkCallable<CodeTokenDetails> {


    /**
     * Caller listeners kept from whichever constructor was used; only one of `tokenListener` and
     * `authCodeListener` is set, and the other stays null.
     */
    Agent.TokenListener tokenListener;
    ErrorListener errorListener;
    Agent.AuthCodeListener authCodeListener;


    Agent.RemListener remListener;

    /**
     * Constructor used when consumer has passed an implementation of TokenListener
     */
    public RegisterBioCall(Activity activity, Map<String, String> oauth, Agent.TokenListener tokenListener,
                           ErrorListener errorListener, Agent.RemListener remListener) {
        // Fills the `@Inject` fields below (`store`, `androidUtils`, `networkUtils`,
        // `actionCreator`); `run()` reads all of them, so this must happen before the call runs.
        Injection.instance().getComponent().inject(this);

        this.activity = activity;
        this.oauth = oauth;

        this.tokenListener = tokenListener;
        this.errorListener = errorListener;
        this.remListener = remListener;
    }

    /**
     * Constructor used when consumer has passed an implementation of AuthCodeListener
     */
    public RegisterBioCall(Activity activity, Map<String, String> oauth, Agent.AuthCodeListener authCodeListener,
                           ErrorListener errorListener, Agent.RemListener remListener) {
        Injection.instance().getComponent().inject(this);

        this.activity = activity;
        this.oauth = oauth;

        this.authCodeListener = authCodeListener;
        this.errorListener = errorListener;
        this.remListener = remListener;
    }


    /**
     * Set only by the constructors; `oauth` is attached to the reporting transaction and passed
     * into the `IAMUser` built in `run()`.
     */
    Activity activity;
    Map<String, String> oauth;


    @Inject
    Store<AppAction, State> store;

    @Inject
    AndroidUtils androidUtils;


    @Inject
    NetworkUtils networkUtils;

    @Inject
    ActionCreator actionCreator;

    /**
     * Wraps the exception in an error `RunnerResponse` and ends the call through
     * `SdkCallable.finish`; every failure branch in `run()` returns right after calling this.
     */
    private void returnError(AgentException agentException) {
        RunnerResponse<CodeTokenDetails> response = RunnerResponse.error(agentException);
        finish(response);
    }

    /**
     * Keeps the dialog started on the success path referenced by this call; it stays null when a
     * check fails.
     */
    RegisterBioDialog registerBioDialog;




    @Override
    public void run() {
        // The label marks auth-code flows in the transaction, e.g. "Register bio AuthCode" when
        // the store reports `isAuthCode()`.
        String actionName = "Register bio";

        if (store.getState().isAuthCode()) {
            actionName = "Register bio AuthCode";
        }

        // Values not yet known are seeded as `0L` and empty strings; only the ids, initiating
        // action, start time and network type carry real values at this point.
        RemTransaction remTransaction = ImmutableRemTransaction.builder()
                .sdkId(UUID.randomUUID().toString())
                .userId(store.getState().userInfo().userId())
                .clientId(store.getState().userInfo().clientId())
                .transactionId(store.getState().userInfo().transId())
                .initiatingAction(actionName)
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


        // The transaction is started before any check, so calls that fail below with
        // `NoSessionException` or another error are still recorded as started.
        actionCreator.remTransStart(remTransaction.updateOauth(oauth));


        AccessToken accessToken = store.getState().accessToken();
        AuthCode authCode = store.getState().authCode();

        // Either a valid access token or a valid auth code is enough; the call ends with
        // `NoSessionException` only when both are invalid.
        if (!accessToken.isSessionValid() && !authCode.isSessionValid()) {
            returnError(new NoSessionException());
            return;
        }

        UserInfo userInfo = store.getState().userInfo();
        // The request user is built before the state checks because the dialog needs it; it is
        // discarded when a check fails.
        IAMUser iamUser = new APINalRequest(userInfo.userId(), userInfo.clientId(), userInfo.transId(), oauth).toIAMUser();

        // Checks run in this order and the first failure wins: a disconnected agent with bio
        // already registered yields "Agent is disconnected", not `BioAlreadyRegisteredException`.
        if (!store.getState().isAgentConnected()) {
            returnError(new AgentException("Agent is disconnected"));
            return;
        } else if (!userInfo.isBioEnabled()) {
            returnError(new BioNotEnabledException());
            return;
        } else if (userInfo.isBioRegistered()) {
            returnError(new BioAlreadyRegisteredException());
            return;
        } else if (!androidUtils.isBioEnrolled()) {
            returnError(new BioNotEnrolledException());
            return;
        } else if (!userInfo.isPrimaryUser()) {
            returnError(new NotMeUserBioException());
            return;
        } else {
            // Constructing the dialog starts registration at once. Source `API_REGISTER_BIO` makes
            // its error and cancel paths return the registration result itself, and `false` keeps
            // the activity open afterwards.
            registerBioDialog = new RegisterBioDialog(RatCall.API_REGISTER_BIO, activity, iamUser, false);
        }
    }
}
