/*
 * Supplies a BitmapConverter by passing a BitmapConverterSource from its provider into
 * CaptureModule's provideBitmapConverter each time it is asked. No result is kept between calls.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.BitmapConverter;
import com.cyvaren.mobile.sdk._internal.impl.camera.BitmapConverterSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements the raw Factory type, so get() is typed Object; code that wants a BitmapConverter
 * without a cast calls getBitmapConverter().
 */
public final class ProvidedBitmapConverterFactory implements Factory {
    private final CaptureModule module;
    private final Provider<BitmapConverterSource> provider;

    public ProvidedBitmapConverterFactory(CaptureModule module, Provider<BitmapConverterSource> provider) {
        // These asserts run only when assertions are enabled. Otherwise a null argument is stored
        // and fails later, at the first get().
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getBitmapConverter();
    }

    public BitmapConverter getBitmapConverter() {
        return Preconditions.checkNotNull(
                module.provideBitmapConverter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BitmapConverter> create(CaptureModule module, Provider<BitmapConverterSource> provider) {
        return new ProvidedBitmapConverterFactory(module, provider);
    }
}
