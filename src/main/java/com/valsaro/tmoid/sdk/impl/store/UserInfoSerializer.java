/*
 * Converts UserInfo to and from JSON through one shared Gson configured with the
 * GsonAdaptersUserInfo factory. It also extracts the first name from a RAS response.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class UserInfoSerializer {

  final Gson gson;

  @Inject public UserInfoSerializer() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapterFactory(new GsonAdaptersUserInfo());
    gson = gsonBuilder.create();
  }

  /**
   * Always produces an ImmutableUserInfo, whichever UserInfo subclass wrote the JSON.
   */
  public UserInfo fromString(String userInfoJson) {
    return gson.fromJson(userInfoJson, ImmutableUserInfo.class);
  }

  public String toString(UserInfo userInfo) {
    return gson.toJson(userInfo);
  }

  /**
   * Returns the firstName string of a JSON object. Invalid JSON or a missing key becomes an
   * AuthenticationException whose message includes the whole input.
   */
  public String fromRasJson(String rasJson) throws AuthenticationException {
    try {
      return new JSONObject(rasJson).getString("firstName");
    } catch (JSONException ex) {
      throw new AuthenticationException("Failed to parse RAS result: " + rasJson, ex);
    }
  }
}
