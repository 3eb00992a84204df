/*
 * Holds one user's login fields and turns them into the JSON text sent at login. The constructor
 * takes the platform from AndroidUtils and requires a non-null OAuth parameter map. The SSO
 * session id and password can change later through setters. toJsonString writes the fixed fields
 * first and then copies each OAuth entry into the same object. As a result, an OAuth key equal to
 * a fixed field name, such as client_id, replaces that field.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;

import dagger.internal.Preconditions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IAMUser {
  private String trans_id;
  private String user_id;
  private String password;
  private String sso_session_id;
  private String client_id;
  private boolean keep_me_logged_in = false;
  private String platform;

  private HashMap<String, String> oauthParameters;

  public IAMUser(String trans_id, String uid, String pwd, boolean keep, String clientId,
                 HashMap<String, String> oauthParameters) {
    this.trans_id = trans_id;
    user_id = uid;
    password = pwd;
    keep_me_logged_in = keep;
    platform = AndroidUtils.PLATFORM;
    client_id = clientId;

    // The map is stored before the check, but a null still throws NullPointerException from the
    // constructor, so no instance holds a null map.
    this.oauthParameters = oauthParameters;
    Preconditions.checkNotNull(oauthParameters);
  }


  public String toJsonString() {
    JSONObject json = new JSONObject();

    try {
      json.put("trans_id", trans_id);
      json.put("user_id", user_id);
      json.put("password", password);
      // sso_session_id stays null until setSsoSessionId runs. JSONObject.put with a null value
      // removes the key, so any null String field here is left out of the output.
      json.put("sso_session_id", sso_session_id);
      // Written only when true; false leaves the key out rather than writing false.
      if (keep_me_logged_in) {
        json.put("keep_me_logged_in", keep_me_logged_in);
      }

      json.put("platform", platform);
      json.put("client_id", client_id);
      appendOauthToJson(json);
    } catch ( JSONException e) {
        // Rewrapped unchecked so toJsonString declares no checked exception.
        throw new IllegalStateException(e);
    }

    return json.toString();
  }

  /**
   * Each entry becomes a top-level field, overwriting any key already present with the same name.
   */
  public void appendOauthToJson(JSONObject jsonObj) throws JSONException {
    for (Map.Entry<String, String> oauth: oauthParameters.entrySet()) {
      jsonObj.put(oauth.getKey(), oauth.getValue());
    }
  }

  public void setSsoSessionId(String id) {
    this.sso_session_id = id;
  }

  public String getSsoSessionId() {
    return this.sso_session_id;
  }

  public String getUserId() {
    return this.user_id;
  }

  public String getPlatform() {
    return this.platform;
  }

  public String getTransId() {
    return this.trans_id;
  }

  public String getClientId() {
    return client_id;
  }

  public String getPassword() { return this.password; }

  /**
   * Returns null when the OAuth map has no lang entry.
   */
  public String getLang() { return getOauthParameters().get("lang"); }

  public boolean getKeepMeLoggedIn() {
    return keep_me_logged_in;
  }

  public HashMap<String, String> getOauthParameters() {
    return oauthParameters;
  }

  public void setPassword(String pwd) {
    password = pwd;
  }
}
