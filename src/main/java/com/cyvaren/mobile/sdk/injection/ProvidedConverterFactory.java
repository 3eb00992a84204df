/*
 * Yields the Converter that CaptureModule's provideConverter makes from an
 * ImageToBitmapConverter2, which is drawn from the provider again on every request.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.ImageToBitmapConverter2;
import com.cyvaren.mobile.sdk.support.Converter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedConverterFactory implements Factory {
    private final CaptureModule module;
    private final Provider<ImageToBitmapConverter2> provider;

    public ProvidedConverterFactory(CaptureModule module, Provider<ImageToBitmapConverter2> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // Delegates to getConverter(). Because neither method caches, two calls can return
        // different instances, depending on the module.
        return getConverter();
    }

    public Converter getConverter() {
        // Throws NullPointerException with the message below if the module returns null; otherwise
        // returns the module's value as is.
        return Preconditions.checkNotNull(
                module.provideConverter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Converter> create(CaptureModule module, Provider<ImageToBitmapConverter2> provider) {
        return new ProvidedConverterFactory(module, provider);
    }
}
