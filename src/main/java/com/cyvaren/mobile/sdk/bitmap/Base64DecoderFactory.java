/*
 * Singleton enum factory for Base64Decoder. Each get() creates a new instance with no
 * dependencies.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.internal.Factory;

public enum Base64DecoderFactory implements Factory<Base64Decoder> {
    INSTANCE;

    @Override
    public Base64Decoder get() {
        return newBase64Decoder();
    }

    public Base64Decoder newBase64Decoder() {
        return new Base64Decoder();
    }

    public static Factory<Base64Decoder> create() {
        return INSTANCE;
    }
}
