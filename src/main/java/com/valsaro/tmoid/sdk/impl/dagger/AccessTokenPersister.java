/*
 * Persists the store's access token to preferences and reads it back. As store middleware,
 * dispatch first lets the action run through the rest of the chain. It then copies every field of
 * the resulting state's access token into preferences under the keys below. fetchAccessToken
 * rebuilds an AccessToken from the same keys, using empty strings or zero for anything never
 * saved. Map and object fields are written as JSON strings and parsed back through matching
 * JsonUtils pairs, so each writer and its reader must agree on the format.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Action;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.JsonUtils;
import com.valsaro.tmoid.sdk.impl.util.Prefs;

public class AccessTokenPersister implements Store.Middleware<Action, State> {

  /**
   * Each key string is the name a value is saved under. Altering one leaves data already saved
   * under the old name unread, and fetchAccessToken would then return that field's default.
   */
  static final String KEY_TOKEN = "access_token_token";
  static final String KEY_TOKEN_TYPE = "accesss_token_token_type";
  static final String KEY_TOKEN_TTL = "access_token_token_ttl";
  static final String KEY_SESSION_ID = "access_token_session_id";
  static final String KEY_SESSION_TTL = "access_token_session_ttl";
  static final String KEY_SCOPE = "access_token_scope";
  static final String KEY_TMOBILEID = "access_token_tmobileid";
  static final String KEY_UUID = "access_token_uuid";
  static final String KEY_ID_TOKENS = "access_token_userToken";
  static final String KEY_SESSION_NUM = "access_token_session_number";
  static final String KEY_USERINFO_DETAILS = "access_token_userinfo_details";
  static final String KEY_USER_INPUT_DETAILS = "access_token_userinput";
  static final String KEY_FIRST_NAME = "access_first_name";
  static final String KEY_REFRESH_TOKEN = "access_refresh_token";

  private Prefs prefs;
  private JsonUtils jsonUtils;

  public AccessTokenPersister(Context context) {
    this.prefs = new Prefs(context);
    this.jsonUtils = new JsonUtils();
  }

  /**
   * Every field is read with a default, so with nothing saved the result has empty strings and a
   * ttl of 0. The three JSON fields fall back to an empty string before parsing, so the JsonUtils
   * parsers receive an empty string when nothing was stored.
   */
  public AccessToken fetchAccessToken() {
    AccessToken updatedToken = ImmutableAccessToken.builder()
            .token(prefs.fetch(KEY_TOKEN, ""))
            .tokenType(prefs.fetch(KEY_TOKEN_TYPE, ""))
            .tokenTtl(prefs.fetch(KEY_TOKEN_TTL, 0))
            .ssoSessionId(prefs.fetch(KEY_SESSION_ID, ""))
            .ssoSessionTtl(prefs.fetch(KEY_SESSION_TTL, ""))
            .scope(prefs.fetch(KEY_SCOPE, ""))
            .uuid(prefs.fetch(KEY_UUID, ""))
            .tmobileId(prefs.fetch(KEY_TMOBILEID, ""))
            .idTokens(jsonUtils.convertJsonStringToHashMap(prefs.fetch(KEY_ID_TOKENS,"") != null ? prefs.fetch(KEY_ID_TOKENS,"") : ""))
            .session_number(prefs.fetch(KEY_SESSION_NUM,""))
            .userInfoDetails(jsonUtils.getUserInfoDetailsObject(prefs.fetch(KEY_USERINFO_DETAILS,"") !=null ? prefs.fetch(KEY_USERINFO_DETAILS,"") : ""))
            .userInput(jsonUtils.getUserInputObject(prefs.fetch(KEY_USER_INPUT_DETAILS,"") !=null ? prefs.fetch(KEY_USER_INPUT_DETAILS,"") : ""))
            .firstName(prefs.fetch(KEY_FIRST_NAME, ""))
            .refresh_token(prefs.fetch(KEY_REFRESH_TOKEN, ""))
            .build();
    return updatedToken;
  }

  @Override
  public void dispatch(Store<Action, State> store, Action action, Store.NextDispatcher<Action> next) {

    // Forwarding first means the reducers have already applied this action, so the token written
    // below reflects the new state. The writes run after every action, not only after those that
    // change the token.
    next.dispatch(action);

    AccessToken accessToken = store.getState().accessToken();
    prefs.store(KEY_TOKEN,accessToken.token());
    prefs.store(KEY_TOKEN_TYPE,accessToken.tokenType());
    prefs.store(KEY_TOKEN_TTL,accessToken.tokenTtl());
    prefs.store(KEY_SESSION_ID,accessToken.ssoSessionId());
    prefs.store(KEY_SESSION_TTL,accessToken.ssoSessionTtl());
    prefs.store(KEY_SCOPE,accessToken.scope());
    prefs.store(KEY_UUID,accessToken.uuid());
    prefs.store(KEY_TMOBILEID,accessToken.tmobileId());
    // Serialized with the counterpart of the parser used for this key in fetchAccessToken, so the
    // stored value reads back into the same shape.
    prefs.store(KEY_ID_TOKENS,jsonUtils.convertHashMapToJsonString(accessToken.idTokens()));
    prefs.store(KEY_SESSION_NUM,accessToken.session_number());
    prefs.store(KEY_USERINFO_DETAILS,jsonUtils.getUserInfoDetails(accessToken.userInfoDetails()));
    prefs.store(KEY_USER_INPUT_DETAILS,jsonUtils.getUserInput(accessToken.userInput()));
    prefs.store(KEY_FIRST_NAME,accessToken.firstName());
    prefs.store(KEY_REFRESH_TOKEN, accessToken.refresh_token());

  }
}
