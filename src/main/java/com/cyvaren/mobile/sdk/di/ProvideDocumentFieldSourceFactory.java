/*
 * Provides a DocumentFieldSource built by ExtractionModule.provideDocumentFieldSource from a
 * UniversalParser, which is fetched from the provider on each call. Nothing is cached here, so
 * whether callers share one source depends on the provider and the module.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.DocumentFieldSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideDocumentFieldSourceFactory implements Factory<DocumentFieldSource> {

    private final ExtractionModule module;

    private final Provider<UniversalParser> provider;

    public ProvideDocumentFieldSourceFactory(ExtractionModule module, Provider<UniversalParser> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public DocumentFieldSource get() {
        return provideDocumentFieldSource();
    }

    public DocumentFieldSource provideDocumentFieldSource() {
        // A null from the module becomes a NullPointerException through checkNotNull rather than a
        // null dependency.
        return Preconditions.checkNotNull(
                module.provideDocumentFieldSource(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DocumentFieldSource> create(ExtractionModule module, Provider<UniversalParser> provider) {
        return new ProvideDocumentFieldSourceFactory(module, provider);
    }
}
