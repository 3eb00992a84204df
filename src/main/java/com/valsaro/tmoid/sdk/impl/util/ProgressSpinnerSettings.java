/*
 * Reads spinner options from the injected store. The constructor pulls the store from the global
 * component, and each method reads the store's state at the moment it is called, not at
 * construction.
 */
package com.valsaro.tmoid.sdk.impl.util;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import javax.inject.Inject;

public class ProgressSpinnerSettings {

    @Inject
    Store<AppAction, State> store;

    public ProgressSpinnerSettings() {
        Injection.instance().getComponent().inject(this);
    }

    public boolean isClearBackgroundEnabled() {
        return store.getState().progressClearBackground();
    }

    public boolean isSpinnerOff(){
        return store.getState().removeProgressSpinner();
    }
}
