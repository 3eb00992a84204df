/*
 * Base for consumers of the string result of an auth-code request; subclasses call its helpers.
 * Every helper first reports a "RAS_Response" rem action, carrying the error on failure. The
 * success helpers parse the JSON with AuthCodeSerializer and copy the session id and TTL into
 * SsoManager; onSuccess also sends the code back to the calling app through a redirect. The fields
 * are set by AuthCodeCallback_MembersInjector, so injection has to happen before any helper runs.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsaro.tmoid.helperlib.impl.APIResponse;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.async.RunnerResponse;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class AuthCodeCallback implements Consumer<RunnerResponse<String>> {
  public static final String AUTH_CODE = "code";
  public static final String REDIRECT_URI = "redirect_uri";
  public static final String STATE = "state";

  public static final String ERROR_KEY = "authorization_code_response";

  @Inject
  SsoManager ssoManager;
  @Inject
  ActionCreator actionCreator;
  @Inject
  RemActionFactory remActionFactory;
  @Inject
  Context context;
  @Inject
  Store<AppAction, State> store;
  @Inject
  AuthCodeSerializer authCodeSerializer;

  protected AuthCode onSuccess(String result) throws AuthenticationException {
    //notify remService on request
    actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", null));
    AuthCode ac = authCodeSerializer.fromAuthJson(result);
    ssoManager.setSessionId(ac.ssoSessionId());
    ssoManager.setSessionTtl(ac.ssoSessionTtl());
    final Uri uri = Uri.parse(store.getState().appToWeb().redirectUri());
    Uri redirectUri = Uri.parse(uri.getQueryParameter(REDIRECT_URI)).buildUpon().
        appendQueryParameter(AUTH_CODE, ac.code()).
        appendQueryParameter(STATE, uri.getQueryParameter(STATE)).
        build();
    // FLAG_ACTIVITY_NEW_TASK is set because the injected Context need not be an Activity, and
    // Android requires that flag to start an activity from a non-Activity context.
    final Intent intent = new Intent(Intent.ACTION_VIEW, redirectUri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return ac;
  }

  /**
   * Same parsing and SsoManager update as onSuccess, without launching a redirect.
   */
  protected AuthCode onSuccessCode(String result) throws AuthenticationException {
    //notify remService on request
    actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", null));
    AuthCode ac = authCodeSerializer.fromAuthJson(result);
    ssoManager.setSessionId(ac.ssoSessionId());
    ssoManager.setSessionTtl(ac.ssoSessionTtl());
    return ac;
  }

  protected void onError(AgentException error) {
    //notify remservice on request
    actionCreator.remAction(remActionFactory.getRemAction("RAS_Response", error));
    Timber.e("Authcode Error :%s", error.getMessage());
  }

  /**
   * On success the AuthCode is serialized with AuthCodeSerializer.toString into the token field;
   * otherwise only the error is set.
   */
  protected APIResponse toAPIResponse(RunnerResponse<AuthCode> resp) {
    final APIResponse apiResp = new APIResponse();
    if (resp.isSuccess()) {
      apiResp.setToken(authCodeSerializer.toString(resp.getResult()));
    } else {
      apiResp.setAgent_exception(resp.getError());
    }
    return apiResp;
  }
}
