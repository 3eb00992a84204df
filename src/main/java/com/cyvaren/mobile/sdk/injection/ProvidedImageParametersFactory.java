/*
 * Provides ImageParameters built by CaptureModule's provideImageParameters from an
 * ImageMetadataStore fetched from the provider each time. The factory holds no result of its own.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.ImageMetadataStore;
import com.cyvaren.mobile.sdk.support.ImageParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvidedImageParametersFactory implements Factory {
    private final CaptureModule module;
    /**
     * Source of the ImageMetadataStore, consulted once per getImageParameters() call rather than
     * at construction.
     */
    private final Provider<ImageMetadataStore> provider;

    public ProvidedImageParametersFactory(CaptureModule module, Provider<ImageMetadataStore> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object get() {
        return getImageParameters();
    }

    public ImageParameters getImageParameters() {
        // Any null the module returns is replaced by a NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideImageParameters(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageParameters> create(CaptureModule module, Provider<ImageMetadataStore> provider) {
        return new ProvidedImageParametersFactory(module, provider);
    }
}
