/*
 * Saves the state's UUID value in Prefs under the key UUID after every action has gone down the
 * middleware chain, and reads it back through fetchUUID.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.store.ImmutableUUIDInfo;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.UUIDInfo;
import com.valsaro.tmoid.sdk.impl.store.jedux.Action;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.Prefs;

public class UUIDInfoPersister implements Store.Middleware<Action, State> {
    Prefs prefs;
    static final String UNIQUE_ID = "UUID";

    public UUIDInfoPersister(Context context) {
        this.prefs = new Prefs(context);
    }

    public String fetchUUID() {
        // The stored text is wrapped in an ImmutableUUIDInfo only to be returned again; with no
        // saved value the result is an empty string.
        UUIDInfo uuidInfo = ImmutableUUIDInfo.builder().uniqueID(prefs.fetch(UNIQUE_ID, ""))
                .build();
        return uuidInfo.uniqueID();
    }

    @Override
    public void dispatch(Store<Action, State> store, Action action, Store.NextDispatcher<Action> nextDispatcher) {
        nextDispatcher.dispatch(action);
        prefs.store(UNIQUE_ID, store.getState().UUID());
    }
}
