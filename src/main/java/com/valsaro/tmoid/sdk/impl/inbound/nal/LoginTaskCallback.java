/*
 * Gives subclasses shared handling of a login response while leaving accept to them. onSuccess
 * parses the token, dispatches it through ActionCreator, records a RAS_Response result and passes
 * the SSO session id and TTL to SsoManager. onError records the failure under the same name and
 * logs its message. All four fields are set by injection, which must happen before either helper
 * runs.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.AccessTokenSerializer;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.util.JsonUtils;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Class which should act as client's callback to LoginTask response.
 */
public abstract class LoginTaskCallback implements Consumer<RunnerResponse<String>> {

    @Inject AccessTokenSerializer accessTokenSerializer;
    @Inject ActionCreator actionCreator;
    @Inject RemActionFactory remActionFactory;
    @Inject SsoManager ssoManager;

    protected AccessToken onSuccess(String response) throws AuthenticationException {
        // If parsing throws, nothing below runs, so no token, result or session value is recorded.
        AccessToken at = accessTokenSerializer.fromRasJson(response);
        actionCreator.gotAccessToken(at);

        actionCreator.remAction( remActionFactory.getRemActionResult( "RAS_Response",
                new JsonUtils().getResponseBody(at), null) );

        // SsoManager is updated only after the token and the result have been dispatched.
        ssoManager.setSessionId(at.ssoSessionId());
        ssoManager.setSessionTtl(at.ssoSessionTtl());
        return at;
    }

    protected void onError(AgentException e) {
        actionCreator.remAction( remActionFactory.getRemAction( "RAS_Response", e ));
        Timber.e( "Login Response : %s", e.getMessage() );
    }

    @Override
    public abstract void accept(RunnerResponse<String> response);
}
