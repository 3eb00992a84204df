/*
 * Creates KtaBillExtractor instances by taking a SessionIdProviderFactory and a Converter from
 * their providers, passing them to the constructor, and then running the members injector over the
 * new object. Each get() asks both providers again and returns a new extractor, so nothing is
 * cached here.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.support.Converter;
import com.cyvaren.mobile.sdk.kta.SessionIdProviderFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KtaBillExtractor_Factory implements Factory<KtaBillExtractor> {
    private final MembersInjector<KtaBillExtractor> ktaBillExtractorMembersInjector;
    private final Provider<SessionIdProviderFactory> sessionIdProviderFactoryProvider;
    private final Provider<Converter> converterProvider;
    
    /**
     * The asserts check for null only when Java assertions are enabled; otherwise a null is stored
     * and the failure surfaces at the first get().
     */
    public KtaBillExtractor_Factory(final MembersInjector<KtaBillExtractor> _ktaBillExtractorMembersInjector, final Provider<SessionIdProviderFactory> _sessionIdProviderFactoryProvider, final Provider<Converter> _converterProvider) {
        assert _ktaBillExtractorMembersInjector != null;
        this.ktaBillExtractorMembersInjector = _ktaBillExtractorMembersInjector;
        assert _sessionIdProviderFactoryProvider != null;
        this.sessionIdProviderFactoryProvider = _sessionIdProviderFactoryProvider;
        assert _converterProvider != null;
        this.converterProvider = _converterProvider;
    }
    
    @Override
    public KtaBillExtractor get() {
        // Constructor arguments are resolved first, the session-id factory and then the converter,
        // and field injection runs only after the object exists.
        return MembersInjectors.injectMembers(this.ktaBillExtractorMembersInjector, new KtaBillExtractor(this.sessionIdProviderFactoryProvider.get(), this.converterProvider.get()));
    }
    
    public static Factory<KtaBillExtractor> create(final MembersInjector<KtaBillExtractor> _ktaBillExtractorMembersInjector, final Provider<SessionIdProviderFactory> _sessionIdProviderFactoryProvider, final Provider<Converter> _converterProvider) {
        return new KtaBillExtractor_Factory(_ktaBillExtractorMembersInjector, _sessionIdProviderFactoryProvider, _converterProvider);
    }
}
