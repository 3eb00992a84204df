/*
 * Supplies an ImageDecoder: every get() obtains an ImageDecoderSource from the provider, hands it
 * to CaptureModule's provideImageDecoder and checks the outcome for null.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.ImageDecoder;
import com.cyvaren.mobile.sdk._internal.impl.camera.ImageDecoderSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedImageDecoderFactory implements Factory {
    private final CaptureModule module;
    private final Provider<ImageDecoderSource> provider;

    public ProvidedImageDecoderFactory(CaptureModule module, Provider<ImageDecoderSource> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        // Returns the same result as getImageDecoder(), typed as Object because the class
        // implements Factory without a type argument.
        return getImageDecoder();
    }

    public ImageDecoder getImageDecoder() {
        // A null from the module becomes a NullPointerException with the message below; a non-null
        // value passes through untouched.
        return Preconditions.checkNotNull(
                module.provideImageDecoder(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageDecoder> create(CaptureModule module, Provider<ImageDecoderSource> provider) {
        return new ProvidedImageDecoderFactory(module, provider);
    }
}
