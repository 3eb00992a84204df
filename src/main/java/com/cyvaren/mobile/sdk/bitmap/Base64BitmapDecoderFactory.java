/*
 * Singleton enum factory for Base64BitmapDecoder. Each get() builds a new decoder, as it needs no
 * dependencies.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.internal.Factory;

public enum Base64BitmapDecoderFactory implements Factory<Base64BitmapDecoder> {
    INSTANCE;

    @Override
    public Base64BitmapDecoder get() {
        return newBase64BitmapDecoder();
    }

    public Base64BitmapDecoder newBase64BitmapDecoder() {
        return new Base64BitmapDecoder();
    }

    public static Factory<Base64BitmapDecoder> create() {
        return INSTANCE;
    }
}
