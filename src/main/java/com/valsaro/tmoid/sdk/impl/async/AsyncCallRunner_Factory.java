/*
 * Dagger factory that builds a new AsyncCallRunner on each get(); create() returns the single enum
 * constant.
 */
package com.valsaro.tmoid.sdk.impl.async;

import dagger.internal.Factory;

public enum AsyncCallRunner_Factory implements Factory<AsyncCallRunner> {
    INSTANCE;

    @Override
    public AsyncCallRunner get() {
        return new AsyncCallRunner();
    }

    public static Factory<AsyncCallRunner> create() {
        return INSTANCE;
    }
}
