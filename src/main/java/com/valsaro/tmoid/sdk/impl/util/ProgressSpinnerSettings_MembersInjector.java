/*
 * Dagger members injector that sets the store field of a ProgressSpinnerSettings from a single
 * store provider. injectMembers rejects a null instance with NullPointerException before asking
 * the provider. The static injectStore sets the same field from a provider the caller passes in,
 * without that null check.
 */
package com.valsaro.tmoid.sdk.impl.util;

import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressSpinnerSettings_MembersInjector  implements MembersInjector<ProgressSpinnerSettings> {
    private final Provider<Store<AppAction, State>> storeProvider;

    public ProgressSpinnerSettings_MembersInjector(Provider<Store<AppAction, State>> storeProvider) {
        // This assert runs only when assertions are enabled. Otherwise a null provider is stored
        // and fails only at injection.
        assert storeProvider != null;
        this.storeProvider = storeProvider;
    }

    public static MembersInjector<ProgressSpinnerSettings> create(Provider<Store<AppAction, State>> storeProvider) {return new ProgressSpinnerSettings_MembersInjector(storeProvider); }

    @Override
    public void injectMembers(ProgressSpinnerSettings instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.store = storeProvider.get();
        }
    }

    public static void injectStore(ProgressSpinnerSettings instance, Provider<Store<AppAction, State>> storeProvider) {
        instance.store = storeProvider.get();
    }
}
