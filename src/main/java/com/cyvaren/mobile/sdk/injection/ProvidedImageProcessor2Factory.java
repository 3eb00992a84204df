/*
 * Hands out the ImageProcessor2 that CaptureModule's provideImageProcessor2 builds from an
 * ImageToBitmapConverter, asking the provider for that converter again on every call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Uses the raw Factory type, so get() is typed Object; getImageProcessor2() returns the same value
 * with the processor's type.
 */
public final class ProvidedImageProcessor2Factory implements Factory {
    private final CaptureModule module;
    private final Provider<ImageToBitmapConverter> provider;

    public ProvidedImageProcessor2Factory(CaptureModule module, Provider<ImageToBitmapConverter> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getImageProcessor2();
    }

    public ImageProcessor2 getImageProcessor2() {
        // Returns the module's value, or throws NullPointerException carrying the message below
        // when it is null.
        return Preconditions.checkNotNull(
                module.provideImageProcessor2(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageProcessor2> create(CaptureModule module, Provider<ImageToBitmapConverter> provider) {
        return new ProvidedImageProcessor2Factory(module, provider);
    }
}
