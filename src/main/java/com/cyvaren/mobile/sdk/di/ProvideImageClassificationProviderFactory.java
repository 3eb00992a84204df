/*
 * Turns the ImageClassifierServiceImpl from the provider into an ImageClassificationProvider
 * through ExtractionModule.provideImageClassificationProvider. No result is cached, so each get()
 * asks the provider for a service and the module for a new provider object. Whether these are
 * shared instances depends on how the provider and the module are set up.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.classification.ImageClassificationProvider;
import com.cyvaren.mobile.sdk.classifier.ImageClassifierServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideImageClassificationProviderFactory implements Factory<ImageClassificationProvider> {

    private final ExtractionModule module;

    private final Provider<ImageClassifierServiceImpl> provider;

    public ProvideImageClassificationProviderFactory(ExtractionModule module, Provider<ImageClassifierServiceImpl> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public ImageClassificationProvider get() {
        return provideImageClassificationProvider();
    }

    public ImageClassificationProvider provideImageClassificationProvider() {
        // A null result from the module becomes a NullPointerException through checkNotNull, so a
        // missing provider fails at injection time.
        return Preconditions.checkNotNull(
                module.provideImageClassificationProvider(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImageClassificationProvider> create(ExtractionModule module, Provider<ImageClassifierServiceImpl> provider) {
        return new ProvideImageClassificationProviderFactory(module, provider);
    }
}
