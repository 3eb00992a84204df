/*
 * Keeps the state's previousCodeResponse text in Prefs: after each action passes through the rest
 * of the middleware chain, dispatch writes the updated value, and fetchAuthCode reads it back,
 * returning an empty string when nothing has been saved.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Action;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.Prefs;

public class PrimaryUserCodePersister implements Store.Middleware<Action, State> {
    private Prefs prefs;
    static final String KEY_AUTH_CODE_RESPONSE = "authcode_response";

    public PrimaryUserCodePersister(Context context) {
        this.prefs = new Prefs(context);
    }

    public String fetchAuthCode() {
        return prefs.fetch(KEY_AUTH_CODE_RESPONSE, "");
    }

    @Override
    public void dispatch(Store<Action, State> store, Action action, Store.NextDispatcher<Action> nextDispatcher) {
        // Forwarding first makes the stored text reflect this action's result.
        nextDispatcher.dispatch(action);
        String previousCodeResponse = store.getState().previousCodeResponse();
        prefs.store(KEY_AUTH_CODE_RESPONSE, previousCodeResponse);
    }
}
