/*
 * Sends the user's login fields as a JSON POST to the token endpoint and leaves reading the
 * response to StringNetworkCallable. getUrl picks the endpoint from AuthUtil's auth type. prepare
 * sets the method, builds the body and adds auth headers. postStream writes the body that prepare
 * stored, so it relies on prepare having run first.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.impl.configuration.Configuration;
import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.rest.AuthUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.StringNetworkCallable;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginTask extends StringNetworkCallable {

  private AuthUtil authUtil;

  private String postBody;

  private final IAMUser user;

  private Configuration configuration;


  public LoginTask(IAMUser user, Configuration config) {
      Injection.instance().getComponent().inject( this );
      this.user = user;
      configuration = config;
      this.authUtil = new AuthUtil();
  }

  @Override
  public String getUrl() {
    // Only the DAT type has an endpoint; any other type throws IllegalStateException, and
    // decideAuthType is called again to build its message.
    switch(authUtil.decideAuthType()) {
      case DAT:
        return configuration.getBRAS() + "/ras/v3/token";
      default:
        throw new IllegalStateException("case not handled: " + authUtil.decideAuthType());
    }
  }


  @Override
  protected void prepare(HttpURLConnection client) throws AgentException {
    super.prepare(client);

    try {
        client.setRequestMethod( "POST" );
    }
    catch ( ProtocolException e ) {
        throw new AgentException( e );
    }

    // Output has to be enabled before the connection opens for a body to be sent.
    client.setDoOutput(true);

    try {
      // Parses the user's JSON back into an object so the device field can sit beside the user
      // fields.
      JSONObject json = new JSONObject(user.toJsonString());

      json.put("device", new IAMHttpUtils().buildDeviceJson());

      postBody = json.toString();
    } catch ( JSONException e ) {
        throw new IllegalStateException( e );
    }

    // The finished body is passed to addAuthHeaders, so this step comes after postBody is set.
    authUtil.addAuthHeaders(client, postBody, null);

  }

  @Override
  protected void postStream( OutputStream out ) throws AgentException {
    PrintWriter pout = new PrintWriter(out);
    pout.print(postBody);
    // Closing the writer flushes the body and also closes the given stream.
    pout.close();
    Timber.d("POST BODY sent");
  }

}
