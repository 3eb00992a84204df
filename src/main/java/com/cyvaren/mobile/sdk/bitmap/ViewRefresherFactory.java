/*
 * Singleton enum factory for ViewRefresher. Each get() returns a new refresher, each with its own
 * handler.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.internal.Factory;

public enum ViewRefresherFactory implements Factory<ViewRefresher> {
    INSTANCE;

    @Override
    public ViewRefresher get() {
        return newViewRefresher();
    }

    public ViewRefresher newViewRefresher() {
        return new ViewRefresher();
    }

    public static Factory<ViewRefresher> create() {
        return INSTANCE;
    }
}
