/*
 * Enum singleton factory whose get() returns a new ImageToBitmapConverter on every call. create()
 * always hands back the one INSTANCE.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.internal.Factory;

public enum ImageToBitmapConverterFactory2 implements Factory<ImageToBitmapConverter> {
    INSTANCE;

    @Override
    public ImageToBitmapConverter get() {
        // get() and newConverter() behave the same, and neither caches the converter.
        return newConverter();
    }

    public ImageToBitmapConverter newConverter() {
        return new ImageToBitmapConverter();
    }

    public static Factory<ImageToBitmapConverter> create() {
        return INSTANCE;
    }
}
