/*
 * Exposes an OnDeviceIdExtractor as an IIdExtractor by passing it through
 * ExtractionModule.provideOnDeviceIdExtractor. IIdExtractor is the type that
 * IdExtractorMembersInjector writes into OnDeviceExtractionServer. Every get() fetches a new value
 * from the provider and calls the module again.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;
import com.cyvaren.mobile.sdk.extract.id.OnDeviceIdExtractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideIdExtractorFactory implements Factory<IIdExtractor> {

    private final ExtractionModule module;

    private final Provider<OnDeviceIdExtractor> provider;

    public ProvideIdExtractorFactory(ExtractionModule module, Provider<OnDeviceIdExtractor> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public IIdExtractor get() {
        return provideIdExtractor();
    }

    public IIdExtractor provideIdExtractor() {
        // checkNotNull rejects a null extractor from the module with a NullPointerException.
        return Preconditions.checkNotNull(
                module.provideOnDeviceIdExtractor(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IIdExtractor> create(ExtractionModule module, Provider<OnDeviceIdExtractor> provider) {
        return new ProvideIdExtractorFactory(module, provider);
    }
}
