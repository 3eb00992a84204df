/*
 * Dagger factory that builds an ArgbBitmapEncoder around a converter taken from a provider.
 */
package com.cyvaren.mobile.sdk.bitmap;

import com.cyvaren.mobile.sdk.support.ArgbToYuvConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArgbBitmapEncoderFactory implements Factory<ArgbBitmapEncoder> {
    /**
     * Source of the converter; it is asked again on each build, so any sharing depends on the
     * provider.
     */
    private final Provider<ArgbToYuvConverter> argbConverterSource;

    @Override
    public ArgbBitmapEncoder get() {
        // Nothing is cached; each get() returns a new encoder.
        return newArgbBitmapEncoder();
    }

    public ArgbBitmapEncoderFactory(Provider<ArgbToYuvConverter> argbToYuv420ConverterProvider) {
        // Java assert, so the null check runs only when assertions are enabled.
        assert argbToYuv420ConverterProvider != null;
        argbConverterSource = argbToYuv420ConverterProvider;
    }

    public ArgbBitmapEncoder newArgbBitmapEncoder() {
        return new ArgbBitmapEncoder(argbConverterSource.get());
    }

    /**
     * Static entry point that only wraps the constructor.
     */
    public static Factory<ArgbBitmapEncoder> create(Provider<ArgbToYuvConverter> argbToYuv420ConverterProvider) {
        return new ArgbBitmapEncoderFactory(argbToYuv420ConverterProvider);
    }
}
