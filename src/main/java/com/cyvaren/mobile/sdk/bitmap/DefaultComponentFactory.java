/*
 * Singleton enum factory for DefaultComponent. Each get() builds a new instance with no
 * constructor arguments.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.internal.Factory;

public enum DefaultComponentFactory implements Factory<DefaultComponent> {
    INSTANCE;

    @Override
    public DefaultComponent get() {
        return newDefaultComponent();
    }

    public DefaultComponent newDefaultComponent() {
        return new DefaultComponent();
    }

    public static Factory<DefaultComponent> create() {
        return INSTANCE;
    }
}
