/*
 * Dagger factory that builds an ImageToBitmapConverter2 around an ImageProcessor2 taken from a
 * provider.
 */
package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageToBitmapConverterFactory implements Factory<ImageToBitmapConverter2> {
    /**
     * Asked on every build, so whether converters share a processor depends on the provider.
     */
    private final Provider<ImageProcessor2> imageToBitmapSource;

    @Override
    public ImageToBitmapConverter2 get() {
        // No caching; each call returns a new converter.
        return newConverter();
    }

    public ImageToBitmapConverterFactory(Provider<ImageProcessor2> imageToBitmapProvider) {
        // Checked only when Java assertions are enabled.
        assert imageToBitmapProvider != null;
        imageToBitmapSource = imageToBitmapProvider;
    }

    public ImageToBitmapConverter2 newConverter() {
        return new ImageToBitmapConverter2(imageToBitmapSource.get());
    }

    /**
     * Static entry point that only wraps the constructor.
     */
    public static Factory<ImageToBitmapConverter2> create(Provider<ImageProcessor2> imageToBitmapProvider) {
        return new ImageToBitmapConverterFactory(imageToBitmapProvider);
    }
}
