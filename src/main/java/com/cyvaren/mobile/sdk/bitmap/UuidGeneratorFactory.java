/*
 * Singleton enum factory for UuidGenerator. Each get() builds a new generator, as it needs no
 * dependencies.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.internal.Factory;

public enum UuidGeneratorFactory implements Factory<UuidGenerator> {
    INSTANCE;

    @Override
    public UuidGenerator get() {
        return newUuidGenerator();
    }

    public UuidGenerator newUuidGenerator() {
        return new UuidGenerator();
    }

    public static Factory<UuidGenerator> create() {
        return INSTANCE;
    }
}
