/*
 * Builds a DocumentFactory by passing a KtdxDocumentReader to
 * ExtractionModule.provideDocumentFactory. Preconditions.checkNotNull turns a null result into a
 * NullPointerException. RegionFieldExtractor uses the resulting factory to turn images into
 * Documents.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.DocumentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for DocumentFactory. Every get() fetches a KtdxDocumentReader from
 * the provider and hands it to the module, with no caching here.
 */
public final class ProvideDocumentFactoryFactory implements Factory<DocumentFactory> {

    private final ExtractionModule module;

    private final Provider<KtdxDocumentReader> provider;

    public ProvideDocumentFactoryFactory(ExtractionModule module, Provider<KtdxDocumentReader> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public DocumentFactory get() {
        return provideDocumentFactory();
    }

    public DocumentFactory provideDocumentFactory() {
        // The reader is obtained before the module method runs, so an exception thrown by the
        // reader provider comes out of get() before provideDocumentFactory is reached.
        return Preconditions.checkNotNull(
                module.provideDocumentFactory(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DocumentFactory> create(ExtractionModule module, Provider<KtdxDocumentReader> provider) {
        return new ProvideDocumentFactoryFactory(module, provider);
    }
}
