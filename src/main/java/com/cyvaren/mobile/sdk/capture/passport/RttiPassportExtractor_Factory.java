/*
 * Creates RttiPassportExtractor objects for Dagger. Each get() takes a Converter from its provider
 * and constructs a new extractor with it. It then runs the stored MembersInjector on that object
 * before returning it, so constructor injection always comes before member injection and no
 * instance is reused between calls.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.support.Converter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RttiPassportExtractor_Factory implements Factory<RttiPassportExtractor> {
    private final MembersInjector<RttiPassportExtractor> membersInjector;

    private final Provider<Converter> converterProvider;

    public RttiPassportExtractor_Factory(MembersInjector<RttiPassportExtractor> rttiPassportExtractorMembersInjector, Provider<Converter> converterProvider) {
        // Like the other assert, this null check is active only when JVM assertions are enabled.
        assert rttiPassportExtractorMembersInjector != null;
        this.membersInjector = rttiPassportExtractorMembersInjector;
        assert converterProvider != null;
        this.converterProvider = converterProvider;
    }

    @Override
    public RttiPassportExtractor get() {
        // MembersInjectors.injectMembers returns the same object it injected, so the value
        // returned here is the extractor just constructed.
        return MembersInjectors.injectMembers(membersInjector, new RttiPassportExtractor(converterProvider.get()));
    }

    public static Factory<RttiPassportExtractor> create(MembersInjector<RttiPassportExtractor> rttiPassportExtractorMembersInjector, Provider<Converter> converterProvider) {
        return new RttiPassportExtractor_Factory(rttiPassportExtractorMembersInjector, converterProvider);
    }
}
