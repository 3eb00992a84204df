/*
 * Dagger factory that hands out the module's image storage; get delegates to provideImageStorage,
 * and create wraps a module.
 */
package com.cyvaren.mobile.sdk._internal.dagger;

import com.cyvaren.mobile.sdk.capture.IImageStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ImageStorageFactory implements Factory {
    private final SdkModule module;

    @Override
    public Object get() {
        return provideImageStorage();
    }

    public ImageStorageFactory(SdkModule module) {
        // The assertion runs only when assertions are enabled, so otherwise a null module shows up
        // later as a NullPointerException.
        assert module != null;
        this.module = module;
    }

    public IImageStorage provideImageStorage() {
        // A null return from the module throws at once with this message instead of injecting
        // null.
        return Preconditions.checkNotNull(module.getIImageStorage(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IImageStorage> create(SdkModule module) {
        return new ImageStorageFactory(module);
    }
}
