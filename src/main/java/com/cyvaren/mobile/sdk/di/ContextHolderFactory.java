package com.cyvaren.mobile.sdk.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ExtractionModule.IdExtractorProvider around the provided Context on every get(); no
 * null check, since a constructor cannot return null.
 */
public final class ContextHolderFactory implements Factory<ExtractionModule.IdExtractorProvider> {

    private final Provider<Context> contextProvider;

    public ContextHolderFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ExtractionModule.IdExtractorProvider get() {
        return newHolder();
    }

    public ExtractionModule.IdExtractorProvider newHolder() {
        return new ExtractionModule.IdExtractorProvider(contextProvider.get());
    }

    public static Factory<ExtractionModule.IdExtractorProvider> create(Provider<Context> contextProvider) {
        return new ContextHolderFactory(contextProvider);
    }

}
