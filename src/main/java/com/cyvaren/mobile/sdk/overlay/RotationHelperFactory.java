/*
 * Singleton Dagger factory for RotationHelper. The INSTANCE constant serves every request, but
 * each get() returns a new RotationHelper, which must still be initialized before use.
 */
package com.cyvaren.mobile.sdk.overlay;

import dagger.internal.Factory;

public enum RotationHelperFactory implements Factory<RotationHelper> {
    INSTANCE;

    private RotationHelperFactory() {
    }

    @Override
    public RotationHelper get() {
        return this.createRotationHelper();
    }

    public RotationHelper createRotationHelper() {
        return new RotationHelper();
    }

    public static Factory<RotationHelper> create() {
        return INSTANCE;
    }
}
