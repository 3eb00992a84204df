/*
 * Produces the location package's ImageProcessor2 by passing a BitmapProcessorSource from its
 * provider to CaptureModule's provideImageProcessorTwo on every request, keeping nothing between
 * calls.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.BitmapProcessorSource;
import com.cyvaren.mobile.sdk.location.ImageProcessor2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedImageProcessorTwoFactory implements Factory {
    private final CaptureModule module;
    private final Provider<BitmapProcessorSource> provider;

    public ProvidedImageProcessorTwoFactory(CaptureModule module, Provider<BitmapProcessorSource> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // Forwards to getImageProcessorTwo(); the Object return type comes from implementing the
        // raw Factory type.
        return getImageProcessorTwo();
    }

    public ImageProcessor2 getImageProcessorTwo() {
        // Rejects a null module result with NullPointerException and the message below.
        return Preconditions.checkNotNull(
                module.provideImageProcessorTwo(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut for the constructor, typed as a Factory of ImageProcessor2.
     */
    public static Factory<ImageProcessor2> create(CaptureModule module, Provider<BitmapProcessorSource> provider) {
        return new ProvidedImageProcessorTwoFactory(module, provider);
    }
}
