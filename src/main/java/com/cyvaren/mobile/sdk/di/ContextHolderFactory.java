package com.cyvaren.mobile.sdk.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ExtractionModule.LocalIdExtractorProvider around the provided Context on every get(); no
 * null check, since a constructor cannot return null.
 */
public final class ContextHolderFactory implements Factory<ExtractionModule.LocalIdExtractorProvider> {

    private final Provider<Context> contextProvider;

    public ContextHolderFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ExtractionModule.LocalIdExtractorProvider get() {
        return newHolder();
    }

    public ExtractionModule.LocalIdExtractorProvider newHolder() {
        return new ExtractionModule.LocalIdExtractorProvider(contextProvider.get());
    }

    public static Factory<ExtractionModule.LocalIdExtractorProvider> create(Provider<Context> contextProvider) {
        return new ContextHolderFactory(contextProvider);
    }

}
