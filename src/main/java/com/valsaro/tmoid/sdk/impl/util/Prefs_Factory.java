/*
 * Dagger factory that builds a new Prefs from the context provider on each get call, so each call
 * opens the "sdk" preferences and a new editor again.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Prefs_Factory implements Factory<Prefs> {
    private final Provider<Context> contextProvider;

    public Prefs_Factory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public Prefs get() {
        return new Prefs(contextProvider.get());
    }

    public static Factory<Prefs> create(Provider<Context> contextProvider) {
        return new Prefs_Factory(contextProvider);
    }
}
