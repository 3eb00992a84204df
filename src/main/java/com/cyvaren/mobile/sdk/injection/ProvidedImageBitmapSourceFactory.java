/*
 * Turns an ImageBitmapLoader from its provider into an ImageBitmapSource via CaptureModule's
 * provideImageBitmapSource, repeating the whole chain for each get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.ImageBitmapLoader;
import com.cyvaren.mobile.sdk.support.ImageBitmapSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Declared against the raw Factory type, so get() returns Object; getImageBitmapSource() gives the
 * same value with its real type.
 */
public final class ProvidedImageBitmapSourceFactory implements Factory {
    private final CaptureModule module;
    private final Provider<ImageBitmapLoader> provider;

    public ProvidedImageBitmapSourceFactory(CaptureModule module, Provider<ImageBitmapLoader> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getImageBitmapSource();
    }

    public ImageBitmapSource getImageBitmapSource() {
        // Fails with NullPointerException and the message below when the module yields null, so a
        // returned source is never null.
        return Preconditions.checkNotNull(
                module.provideImageBitmapSource(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageBitmapSource> create(CaptureModule module, Provider<ImageBitmapLoader> provider) {
        return new ProvidedImageBitmapSourceFactory(module, provider);
    }
}
