/*
 * Base consumer for the string response of an auth-code login; subclasses implement accept and
 * call onSuccess or onError from it. onSuccess parses the auth code and publishes it to the action
 * creator together with a RAS_Response report. It then records the SSO session id and TTL from the
 * code. onError publishes a RAS_Response error report and logs the message. The four fields are
 * filled by a members injector, so they must be injected before either helper runs.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.authCode;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.util.JsonUtils;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class LoginTaskAuthCodeCallBack implements Consumer<RunnerResponse<String>> {

    @Inject
    AuthCodeSerializer authCodeSerializer;


    @Inject
    ActionCreator actionCreator;

    @Inject
    RemActionFactory remActionFactory;

    @Inject
    SsoManager ssoManager;

    /*
     * Also sets the SSO session id and TTL from the received auth code.
     */
    protected AuthCode onSuccess(String result) throws AuthenticationException {

        // A parse failure throws AuthenticationException before any action is dispatched or any
        // session value is stored.
        final AuthCode authCode = authCodeSerializer.fromAuthJson(result);
        actionCreator.gotAuthCode( authCode);
        // The report carries the response body derived from the parsed code and no error.
        actionCreator.remAction(remActionFactory.getRemActionResult("RAS_Response",
                new JsonUtils().getResponseBodyAuthCode(authCode), null));

        // The session values are set only after both actions have been dispatched.
        ssoManager.setSessionId(authCode.ssoSessionId());
        ssoManager.setSessionTtl(authCode.ssoSessionTtl());

        return authCode;
    }


    /**
     * Reports the failure and logs it without rethrowing, so the caller decides what the user
     * sees.
     */
    protected void onError(AgentException exception) {
        actionCreator.remAction(remActionFactory.getRemAction("RAS_Response",
                exception));

        Timber.e("Login Auth Code Exception: %s", exception.getMessage() );
    }

    @Override
    public abstract void accept(RunnerResponse<String> value);
}
