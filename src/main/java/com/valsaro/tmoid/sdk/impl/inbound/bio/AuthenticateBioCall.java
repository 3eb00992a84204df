/*
 * Runs biometric authentication for the SDK as an asynchronous callable that yields
 * CodeTokenDetails. run() first records the start of a REM transaction built from the store's user
 * info. It then fetches the SSO session and walks a fixed chain of eligibility checks. The first
 * failing check ends the call through finish with an error response. Only when every check passes
 * is an AuthenticateBioDialog created from the activity and an IAMUser built from the oauth map.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.app.Activity;

import com.valsaro.tmoid.helperlib.impl.APINalRequest;
import com.valsaro.tmoid.sdk.Agent;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.CodeTokenDetails;
import com.valsaro.tmoid.sdk.ErrorListener;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.async.SdkCallable;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotEnabledException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotEnrolledException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.BioNotRegisteredException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.NoSessionException;
import com.valsaro.tmoid.sdk.impl.inbound.bio.exception.NotMeUserBioException;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.inbound.nal.RatCall;
import com.valsaro.tmoid.sdk.impl.outbound.rem.ImmutableRemTransaction;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.Session;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UserInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import timber.log.Timber;

public class AuthenticateBioCall extends SdkCallable<CodeTokenDetails> {

    /**
     * Injected fields are package-private so the members injector in this package can assign them
     * directly; they stay null until inject(this) runs in a constructor.
     */
    @Inject Store<AppAction, State> store;
    @Inject AndroidUtils androidUtils;
    @Inject NetworkUtils networkUtils;
    @Inject ActionCreator actionCreator;
    @Inject SsoManager ssoManager;

    /**
     * Merged into the REM transaction and passed to the IAMUser request in run().
     */
    Map<String, String> oauth;
    Activity activity;
    /**
     * Exactly one of tokenListener and authCodeListener is set, depending on which constructor was
     * used; the other stays null.
     */
    Agent.TokenListener tokenListener;
    Agent.AuthCodeListener authCodeListener;
    ErrorListener errorListener;
    Agent.RemListener remListener;
    /**
     * Assigned only when run() passes every check; it stays null after any error path.
     */
    AuthenticateBioDialog authenticateBioDialog;

    public AuthenticateBioCall(Activity activity, Map<String, String> oauth,
                               Agent.TokenListener tokenListener,
                               ErrorListener errorListener,
                               Agent.RemListener remListener) {
        // Injection comes first in both constructors so the injected services are in place before
        // run() reads them.
        Injection.instance().getComponent().inject(this);
        this.activity = activity;
        this.oauth = oauth;
        this.tokenListener = tokenListener;
        this.errorListener = errorListener;
        this.remListener = remListener;

    }


    public AuthenticateBioCall(Activity activity, Map<String, String> oauth,
                               Agent.AuthCodeListener authCodeListener,
                               ErrorListener errorListener,
                               Agent.RemListener remListener) {
        Injection.instance().getComponent().inject(this);
        this.activity = activity;
        this.oauth = oauth;
        this.authCodeListener = authCodeListener;
        this.errorListener = errorListener;
        this.remListener = remListener;

    }



    /**
     * Wraps the exception in an error RunnerResponse and hands it to finish; each failed check in
     * run() ends the call this way.
     */
    private void returnError(AgentException e) {
        RunnerResponse<CodeTokenDetails> response = RunnerResponse.error(e);
        finish(response);
        return;
    }

    public void run() {

        String remAction;
        // The auth-code flag in state only changes the REM action label, for example true gives
        // "Authenticate bio AuthCode".
        if (store.getState().isAuthCode()) {
            remAction = "Authenticate bio AuthCode";
        } else {
            remAction = "Authenticate bio";
        }

        // The transaction is stamped with a random SDK id and the current time. networkType is
        // "WiFi" when networkUtils reports Wi-Fi and "Mobile" for anything else. The caller's
        // oauth map is applied after build through updateOauth, and that result is what gets
        // started.
        RemTransaction remTransaction = ImmutableRemTransaction.builder()
                .sdkId(UUID.randomUUID().toString())
                .userId(store.getState().userInfo().userId())
                .clientId(store.getState().userInfo().clientId())
                .transactionId(store.getState().userInfo().transId())
                .initiatingAction(remAction)
                .startTime(AgentService.timeManager.timeNow())
                .endTime(0L)
                .ssoTtlRemaining("")
                .networkType(networkUtils.isWifi() ? "WiFi":"Mobile")
                .userJwt("")
                .userScope("")
                .userEntitlement("")
                .status("")
                .errorCode("")
                .errorDescription("")
                .actions(new ArrayList<>())
                .build()
                .updateOauth(this.oauth);

        // Started before any check, so a REM start is recorded even for calls that fail right
        // after.
        actionCreator.remTransStart(remTransaction);

        Session session = null;
        // An AuthenticationException is only logged; session stays null and the call then fails as
        // NoSessionException.
        try {
            session = ssoManager.getSession();
        } catch (AuthenticationException e) {
            Timber.e(e);
        }

        // A session that is present but invalid fails the same way as a missing one.
        if (session == null ||!session.isSessionValid()) {
            returnError(new NoSessionException());
            return;
        } else {
            UserInfo userInfo = store.getState().userInfo();
            // Built from the same user info before the checks run; only the dialog on the success
            // path uses it.
            IAMUser iamUser = new APINalRequest(userInfo.userId(),userInfo.clientId(),userInfo.transId(),this.oauth).toIAMUser();
            // Checks run in a fixed order and only the first failure is reported. For example, a
            // disconnected agent with bio also disabled yields the disconnected error, not
            // BioNotEnabledException. The enabled, registered and primary-user flags come from the
            // stored user info, while device enrollment is asked of androidUtils.
            if (!store.getState().isAgentConnected()) {
                returnError(new AgentException("Agent is disconnected"));
                return;
            }
            else if (!userInfo.isBioEnabled()) {
                returnError(new BioNotEnabledException());
                return;
            }
            else if (!userInfo.isBioRegistered()) {
                returnError(new BioNotRegisteredException());
                return;
            }
            else if (!androidUtils.isBioEnrolled()) {
                returnError(new BioNotEnrolledException());
                return;
            }
            else if (!userInfo.isPrimaryUser()) {
                returnError(new NotMeUserBioException());
                return;

            } else {
                // On this path run() passes no response to finish itself; the two false flags are
                // passed to the dialog as given.
                authenticateBioDialog = new AuthenticateBioDialog(RatCall.API_AUTHENTICATE_BIO,this.activity, iamUser, false, false);
            }

        }

    }


}
