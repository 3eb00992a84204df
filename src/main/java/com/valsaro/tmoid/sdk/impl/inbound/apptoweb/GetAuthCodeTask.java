/*
 * Sends a POST that requests an auth code for the given IAM user. getUrl chooses the endpoint from
 * the auth type. prepare sets the request method, builds the JSON body from the user, and passes
 * that body to addAuthHeaders. postStream then writes the same stored body. postStream depends on
 * prepare having run first, because only prepare assigns postBody.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.net.Uri;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.StringNetworkCallable;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class GetAuthCodeTask extends StringNetworkCallable {
  private String postBody;
  @Inject Store<AppAction, State> store;
  private Configuration configuration;
  private final IAMUser iamUser;
  private final AuthUtil authUtil;

  public GetAuthCodeTask(Configuration configuration, IAMUser iamUser) {
    // Injection runs before the other fields are set, and buildPostBody reads store, so store must
    // be filled by this call.
    Injection.instance().getComponent().inject(this);
    this.configuration = configuration;
    this.iamUser = iamUser;
    authUtil = new AuthUtil();
  }

  @Override
  public String getUrl() {
    String url = null;
    // Only DAT yields a URL; any other auth type throws IllegalStateException, calling
    // decideAuthType again to build the message.
    switch (authUtil.decideAuthType()) {
      case DAT:
        url = configuration.getBRAS() + "/ras/v3/code";
        break;
      default:
        throw new IllegalStateException("case not handled: " + authUtil.decideAuthType());
    }
    return url;
  }

  /**
   * Prepares the connection as a POST request with auth headers
   *
   * @param client the client
   * @throws AgentException the agent exception
   */
  @Override
  protected void prepare(HttpURLConnection client) throws AgentException {
    // Base-class setup is applied first, then this request's method, output flag, body and
    // headers.
    super.prepare(client);

    try {
      client.setRequestMethod("POST");
    } catch (ProtocolException e) {
      throw new AgentException(e);
    }
    client.setDoOutput(true);
    // The body is built once and stored, so the string given to addAuthHeaders is exactly the one
    // postStream writes.
    postBody = buildPostBody();

    authUtil.addAuthHeaders(
        client,
        postBody,
        null);
  }

  @Override
  protected void postStream(OutputStream out) throws AgentException {
    PrintWriter pout = new PrintWriter(out);

    pout.print(postBody);
    // Closing the PrintWriter flushes the body and also closes the underlying output stream.
    pout.close();

    Timber.d("POST BODY sent");
  }

  private String buildPostBody() throws AgentException {
    JSONObject remJson;
    try {
      // In app-to-web mode, the redirect_uri query parameter of the stored redirect URI is put
      // into the user's OAuth parameters before serialization; if that parameter is absent,
      // getQueryParameter returns null and null is put.
      if (store.getState().appToWeb().isAppToWeb()) {
        this.iamUser.getOauthParameters().put("redirect_uri",
                Uri.parse(store.getState().appToWeb().redirectUri()).getQueryParameter("redirect_uri"));
      }
      // Parsing and re-serializing through JSONObject means malformed output from toJsonString
      // becomes an AgentException instead of being sent.
      remJson = new JSONObject(iamUser.toJsonString());
    } catch (JSONException e) {
      throw new AgentException("failed to build postBody", e);
    }

    return remJson.toString();
  }

}
