/*
 * Builds an authenticated GET request to a push URL for one request id, on top of
 * StringNetworkCallable. The constructor injects dependencies and captures the configuration.
 * getUrl picks the URL by auth type, and prepare sets the method and headers. Only the DAT auth
 * type is handled; any other type makes getUrl throw.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.content.Context;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.StringNetworkCallable;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class RequestIdTask extends StringNetworkCallable {

  Configuration configuration;

  @Inject
  Store<AppAction, State> store;
  @Inject
  IAMAgentStateHolder iamAgentStateHolder;
  @Inject
  RemActionFactory remActionFactory;
  @Inject
  ActionCreator actionCreator;
  @Inject
  Context context;
  @Inject
  IAMHttpUtils iamHttpUtils;

  private String requestId;
  private final AuthUtil authUtil;

  public RequestIdTask(String requestId) {
    // Injection must run first, because the next line reads iamAgentStateHolder, which stays null
    // until it is injected.
    Injection.instance().getComponent().inject(this);
    configuration = iamAgentStateHolder.getConfiguration();
    authUtil = new AuthUtil();
    this.requestId = requestId;
  }

  @Override
  protected String getUrl() {
    switch (authUtil.decideAuthType()) {

      case DAT:
        // For example, a BRAS value B and requestId abc give B/push/v1/abc; requestId is appended
        // as it is, with no encoding.
        return configuration.getBRAS() + "/push/v1/" + requestId;
    }
    throw new IllegalStateException("case not handled: " + authUtil.decideAuthType());
  }

  @Override
  protected void prepare(HttpURLConnection client) throws AgentException {
    super.prepare(client);
    try {
      client.setRequestMethod("GET");
    } catch (ProtocolException e) {
      throw new AgentException(e);
    }

    client.setDoOutput(false);
    // The map is used only by buildPopForGet below, so it must carry the same Authorization value
    // that is set on the connection. x-authorization is derived from the final URL and that
    // header.
    Map<String, String> headers = new HashMap<>();
    headers.put("Authorization", store.getState().datInfo().datToken());
    client.setRequestProperty("Authorization", store.getState().datInfo().datToken());
    client.setRequestProperty("x-authorization",
        iamHttpUtils.buildPopForGet(client.getURL().toString(), headers));
  }


}
