/*
 * Writes an IIdExtractor from the provider into the idExtractor field of an
 * OnDeviceExtractionServer, asking the provider for a fresh value on each injection. The static
 * injectIdExtractorFrom does the same field write without needing an injector instance.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IdExtractorMembersInjector implements MembersInjector<OnDeviceExtractionServer> {

    private final Provider<IIdExtractor> idExtractorProvider;

    public IdExtractorMembersInjector(Provider<IIdExtractor> idExtractorProvider) {
        assert idExtractorProvider != null;
        this.idExtractorProvider = idExtractorProvider;
    }

    @Override
    public void injectMembers(OnDeviceExtractionServer instance) {
        // A null target fails here, before the provider is called, so no extractor is fetched for
        // a target that cannot take it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.idExtractor = idExtractorProvider.get();
    }

    public static MembersInjector<OnDeviceExtractionServer> create(Provider<IIdExtractor> idExtractorProvider) {
        return new IdExtractorMembersInjector(idExtractorProvider);
    }

    /**
     * Unlike injectMembers, this helper has no null check on instance.
     */
    public static void injectIdExtractorFrom(OnDeviceExtractionServer instance, Provider<IIdExtractor> idExtractorProvider) {
        instance.idExtractor = idExtractorProvider.get();
    }
}
