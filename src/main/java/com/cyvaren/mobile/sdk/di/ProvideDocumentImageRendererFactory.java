/*
 * Supplies a DocumentImageRenderer made by ExtractionModule.provideDocumentImageRenderer from the
 * ExtractorSettings the provider returns. Each get() repeats both the fetch and the module call.
 * RegionFieldExtractor uses this renderer to draw the source bitmap into a Document.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.DocumentImageRenderer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideDocumentImageRendererFactory implements Factory<DocumentImageRenderer> {

    private final ExtractionModule module;

    private final Provider<ExtractorSettings> provider;

    public ProvideDocumentImageRendererFactory(ExtractionModule module, Provider<ExtractorSettings> provider) {
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public DocumentImageRenderer get() {
        return provideDocumentImageRenderer();
    }

    public DocumentImageRenderer provideDocumentImageRenderer() {
        // checkNotNull makes a null renderer from the module fail immediately with a
        // NullPointerException.
        return Preconditions.checkNotNull(
                module.provideDocumentImageRenderer(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DocumentImageRenderer> create(ExtractionModule module, Provider<ExtractorSettings> provider) {
        return new ProvideDocumentImageRendererFactory(module, provider);
    }
}
