/*
 * Produces the ImagePerfectionProcessor by passing an IdExtractorConfig to
 * ExtractionModule.provideImagePerfectionProcessor. RegionFieldExtractor calls perfectByName on
 * this processor twice per extraction. The config is fetched and the module is called on every
 * get().
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideImagePerfectionProcessorFactory implements Factory<ImagePerfectionProcessor> {

    private final ExtractionModule module;

    private final Provider<IdExtractorConfig> provider;

    public ProvideImagePerfectionProcessorFactory(ExtractionModule module, Provider<IdExtractorConfig> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public ImagePerfectionProcessor get() {
        return provideImagePerfectionProcessor();
    }

    public ImagePerfectionProcessor provideImagePerfectionProcessor() {
        // checkNotNull turns a null processor from the module into a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(
                module.provideImagePerfectionProcessor(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ImagePerfectionProcessor> create(ExtractionModule module, Provider<IdExtractorConfig> provider) {
        return new ProvideImagePerfectionProcessorFactory(module, provider);
    }
}
