/*
 * Sets the store field of an ActionCreator to a Store taken from a Provider. This happens either
 * through an injector built by create and then injectMembers, or in one step through the static
 * injectStore, which uses the provider passed to it.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionCreator_MembersInjector implements MembersInjector<ActionCreator> {
    private final Provider<Store<AppAction, State>> storeProvider;

    public ActionCreator_MembersInjector(Provider<Store<AppAction, State>> storeProvider) {
        // The assert only runs when the JVM has assertions enabled; otherwise a null provider is
        // kept and fails later at get.
        assert storeProvider != null;
        this.storeProvider = storeProvider;
    }

    public static MembersInjector<ActionCreator> create(Provider<Store<AppAction, State>> storeProvider) {
        return new ActionCreator_MembersInjector(storeProvider);
    }

    @Override
    public void injectMembers(ActionCreator instance) {
        // A null target throws before the provider is asked for a Store, so no Store is obtained
        // for nothing.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.store = storeProvider.get();
        }
    }

    public static void injectStore(ActionCreator instance, Provider<Store<AppAction, State>> storeProvider) {
        instance.store = storeProvider.get();
    }
}
