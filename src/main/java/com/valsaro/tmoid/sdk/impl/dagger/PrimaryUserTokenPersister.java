/*
 * Keeps the state's previousTokenResponse text in Prefs: dispatch writes the value once each
 * action has gone through the rest of the middleware chain, and fetchAccessToken reads it back,
 * giving an empty string when nothing is saved.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Action;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.Prefs;

public class PrimaryUserTokenPersister implements Store.Middleware<Action, State> {
    private Prefs prefs;
    static final String KEY_ACCESS_TOKEN_RESPONSE = "accesstoken_response";

    public PrimaryUserTokenPersister(Context context) {
        this.prefs = new Prefs(context);
    }

    public String fetchAccessToken() {
        return prefs.fetch(KEY_ACCESS_TOKEN_RESPONSE, "");
    }

    @Override
    public void dispatch(Store<Action, State> store, Action action, Store.NextDispatcher<Action> nextDispatcher) {
        // Forwarding first ensures the saved text is the state after this action.
        nextDispatcher.dispatch(action);
        String previousTokenResponse = store.getState().previousTokenResponse();
        prefs.store(KEY_ACCESS_TOKEN_RESPONSE, previousTokenResponse);
    }
}
