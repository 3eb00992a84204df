/*
 * Converts AuthCode values to and from JSON. fromString and toString use a Gson configured with
 * GsonAdaptersAuthCode, so they round-trip ImmutableAuthCode. fromAuthJson reads the snake_case
 * server response with org.json and assembles an ImmutableAuthCode field by field. The class is
 * marked @Singleton for injection, although AuthCodeSerializer_Factory constructs a new one on
 * each get().
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsaro.tmoid.sdk.UserInput;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.util.JsonUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthCodeSerializer {

  private final Gson gson;
  private JsonUtils jsonUtils;

  @Inject
  public AuthCodeSerializer() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    // Registers the AuthCode adapters with Gson before the instance is built, since a Gson object
    // cannot take new adapters once created.
    gsonBuilder.registerTypeAdapterFactory(new GsonAdaptersAuthCode());
    gson = gsonBuilder.create();
    jsonUtils = new JsonUtils();
  }

  public AuthCode fromString(String json) {
    return gson.fromJson(json, ImmutableAuthCode.class);
  }

  public String toString(AuthCode ar) {
    return gson.toJson(ar);
  }

  /**
   * code, sso_session_id, sso_session_ttl and user_id are read with getString, so a missing one
   * throws JSONException. The other keys use optString and become "" when absent. Any
   * JSONException, including malformed input, is rethrown as AuthenticationException with the
   * cause attached. Note that user_id is stored as uuid.
   */
  public AuthCode fromAuthJson(String authJson) throws AuthenticationException{
    JSONObject json;
    AuthCode authCode;
    try {
      json = new JSONObject(authJson);
      final String code = json.getString("code");
      final String ssoSessionId = json.getString("sso_session_id");
      final String ssoSessionTtl = json.getString("sso_session_ttl");
      final String uuid = json.getString("user_id");
      final String sessionNumber = json.optString("session_number");
      final String statusCode = json.optString("statusCode");
      String redirectUri = json.optString("redirect_uri");
      String stringUserInput = json.optString("user_input");
      UserInput userInput;
      // An absent or empty user_input becomes an empty UserInput instead of being handed to
      // JsonUtils.
      if (stringUserInput.equals("")) {
        userInput = new UserInput();
      } else {
        userInput = jsonUtils.getUserInputObject(json.optString("user_input"));
      }
      String refreshToken = json.optString("refresh_token");
      authCode =
          ImmutableAuthCode.builder()
              .code(code)
              .ssoSessionId(ssoSessionId)
              .ssoSessionTtl(ssoSessionTtl)
              .uuid(uuid)
              .session_number(sessionNumber)
              .statusCode(statusCode)
              .redirectUri(redirectUri)
              .userInput(userInput)
              .refreshToken(refreshToken)
              .build();
    } catch (JSONException ex) {
      //TODO THROW APPROPRIATE ERROR
      throw new AuthenticationException("Failed to parse authcode result", ex);
    }
    return authCode;

  }
}
