/*
 * Converts AccessToken values to and from text. fromString and toString round-trip the SDK's own
 * JSON form through a Gson built with the GsonAdaptersAccessToken factory. fromRasJson instead
 * reads a server response field by field with org.json and assembles an ImmutableAccessToken. The
 * Gson and the JsonUtils are created once in the constructor and reused.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valsaro.tmoid.sdk.AccessToken;
import com.valsaro.tmoid.sdk.GsonAdaptersAccessToken;
import com.valsaro.tmoid.sdk.ImmutableAccessToken;
import com.valsaro.tmoid.sdk.UserInput;
import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;
import com.valsaro.tmoid.sdk.impl.util.JsonUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AccessTokenSerializer {

    private final Gson gson;
    private JsonUtils jsonUtils;

    @Inject
    public AccessTokenSerializer() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(new GsonAdaptersAccessToken());
        gson = builder.create();
        jsonUtils = new JsonUtils();
    }

    public AccessToken fromString(String accessToken) {
        // Deserializes into the concrete ImmutableAccessToken class. A null or empty input returns
        // null, as Gson does.
        return gson.fromJson(accessToken, ImmutableAccessToken.class);
    }

    public String toString(AccessToken accessToken) {
        return gson.toJson(accessToken);
    }

    public AccessToken fromRasJson(String tokenJson) throws AuthenticationException {
        try {
            // access_token, access_token_type, access_token_ttl, sso_session_id, sso_session_ttl,
            // scope and user_id are required: the get methods throw JSONException if any of them
            // is missing. The remaining fields use optString, which returns an empty string when
            // the key is absent.
            JSONObject jo = new JSONObject(tokenJson);
            // An empty or missing user_input yields a new UserInput instead of being parsed.
            // id_tokens defaults to an empty string, and firstName is always set to empty.
            return ImmutableAccessToken.builder()
                    .token(jo.getString("access_token"))
                    .tokenType(jo.getString("access_token_type"))
                    .tokenTtl(jo.getInt("access_token_ttl"))
                    .ssoSessionId(jo.getString("sso_session_id"))
                    .ssoSessionTtl(jo.getString("sso_session_ttl"))
                    .scope(jo.getString("scope"))
                    .uuid(jo.getString("user_id"))
                    .tmobileId(jo.optString("tmobileid"))
                    .session_number(jo.optString("session_number"))
                    .idTokens(jsonUtils.convertListOfHashMapJsonStringToHashMap(jo.optString("id_tokens", "")))
                    .userInfoDetails(jsonUtils.getUserInfoDetailsObject(jo.optString("userInfo")))
                    .userInput(jo.optString("user_input").equals("") ? new UserInput(): jsonUtils.getUserInputObject(jo.optString("user_input")))
                    .firstName("")
                    .refresh_token(jo.optString("refresh_token"))
                    .build();
        } catch (JSONException e) {
            // Every parse failure becomes an AuthenticationException. The cause is kept.
            throw new AuthenticationException("Failed to parse RAS result", e);
        }
    }

}
