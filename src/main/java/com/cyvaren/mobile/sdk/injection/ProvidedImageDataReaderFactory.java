/*
 * Gives out an ImageDataReader made by CaptureModule's provideImageDataReader from an
 * AverageCalculator, which is requested from the provider on each call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.imaging.AverageCalculator;
import com.cyvaren.mobile.sdk.location.ImageDataReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedImageDataReaderFactory implements Factory {
    private final CaptureModule module;
    private final Provider<AverageCalculator> provider;

    public ProvidedImageDataReaderFactory(CaptureModule module, Provider<AverageCalculator> provider) {
        // The argument checks rely on assert and are skipped when assertions are off; a null
        // provider then throws NullPointerException on the first read.
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getImageDataReader();
    }

    public ImageDataReader getImageDataReader() {
        return Preconditions.checkNotNull(
                module.provideImageDataReader(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageDataReader> create(CaptureModule module, Provider<AverageCalculator> provider) {
        // Wraps the constructor and exposes the instance as a typed Factory of ImageDataReader.
        return new ProvidedImageDataReaderFactory(module, provider);
    }
}
