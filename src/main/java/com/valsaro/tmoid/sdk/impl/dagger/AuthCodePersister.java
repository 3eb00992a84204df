/*
 * Persists the AuthCode held in store state to Prefs and rebuilds it from there. As store
 * middleware, dispatch lets the action reach the rest of the chain first, then copies every
 * AuthCode field to its own key, while fetchAuthCode reads the same keys back into an
 * ImmutableAuthCode. The user-input field is the one value converted, to text by JsonUtils when
 * stored and back to an object when fetched. Both directions must use the same key constants,
 * since a renamed key leaves earlier saved values unread.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.ImmutableAuthCode;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Action;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.JsonUtils;
import com.valsaro.tmoid.sdk.impl.util.Prefs;

public class AuthCodePersister implements Store.Middleware<Action, State> {
    private Prefs prefs;
    private JsonUtils jsonUtils;
    static final String KEY_CODE = "authcode_code";
    static final String KEY_CODE_REDIRECT_URI = "authcode_redirect_uri";
    static final String KEY_CODE_REFRESH_TOKEN = "authcode_refresh_token";
    static final String KEY_CODE_SESSION_ID = "authcode_session_id";
    static final String KEY_CODE_SESSION_TTL = "authcode_session_ttl";
    static final String KEY_CODE_UUID = "authcode_uuid";
    static final String KEY_CODE_SESSION_NUM = "authcode_session_number";
    static final String KEY_CODE_STATUS_CODE = "authcode_status_code";
    static final String KEY_CODE_USER_INPUT_DETAILS = "authcode_userinput";

    public AuthCodePersister(Context context) {
        this.prefs = new Prefs(context);
        this.jsonUtils = new JsonUtils();
    }

    /**
     * Any key not yet stored yields an empty string, so on first launch this returns an AuthCode
     * whose text fields are all empty and whose user input is parsed from an empty string.
     */
    public AuthCode fetchAuthCode() {
        AuthCode authCode = ImmutableAuthCode.builder()
                .code(prefs.fetch(KEY_CODE, ""))
                .ssoSessionId(prefs.fetch(KEY_CODE_SESSION_ID, ""))
                .ssoSessionTtl(prefs.fetch(KEY_CODE_SESSION_TTL, ""))
                .uuid(prefs.fetch(KEY_CODE_UUID, ""))
                .session_number(prefs.fetch(KEY_CODE_SESSION_NUM, ""))
                .userInput(jsonUtils.getUserInputObject(prefs.fetch(KEY_CODE_USER_INPUT_DETAILS, "")))
                .statusCode(prefs.fetch(KEY_CODE_STATUS_CODE, ""))
                .redirectUri(prefs.fetch(KEY_CODE_REDIRECT_URI, ""))
                .refreshToken(prefs.fetch(KEY_CODE_REFRESH_TOKEN, ""))
                .build();
        return authCode;
    }

    @Override
    public void dispatch(Store<Action, State> store, Action action, Store.NextDispatcher<Action> nextDispatcher) {
        // The next dispatcher runs first so the state read below already reflects this action; all
        // fields are rewritten after every action, whatever its type.
        nextDispatcher.dispatch(action);
        AuthCode authCode = store.getState().authCode();
        prefs.store(KEY_CODE, authCode.code());
        prefs.store(KEY_CODE_SESSION_ID, authCode.ssoSessionId());
        prefs.store(KEY_CODE_SESSION_TTL, authCode.ssoSessionTtl());
        prefs.store(KEY_CODE_UUID, authCode.uuid());
        prefs.store(KEY_CODE_SESSION_NUM, authCode.session_number());
        prefs.store(KEY_CODE_USER_INPUT_DETAILS, jsonUtils.getUserInput(authCode.userInput()));
        prefs.store(KEY_CODE_STATUS_CODE, authCode.statusCode());
        prefs.store(KEY_CODE_REDIRECT_URI, authCode.redirectUri());
        prefs.store(KEY_CODE_REFRESH_TOKEN, authCode.refreshToken());
    }
}
