/*
 * Creates KtaIdExtractor objects in two phases. Constructor arguments come from the
 * session-id-provider-factory and converter providers, then the members injector fills the
 * extractor's injected fields before it is returned. Each get call asks both providers again and
 * builds a new extractor. create is the static entry point that takes all three dependencies.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.support.Converter;
import com.cyvaren.mobile.sdk.session.SessionIdProviderFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KtaIdExtractor_Factory implements Factory<KtaIdExtractor> {
  private final MembersInjector<KtaIdExtractor> ktaIdExtractorMembersInjector;
  private final Provider<SessionIdProviderFactory> sessionIdProviderFactoryProvider;
  private final Provider<Converter> converterProvider;

  public KtaIdExtractor_Factory(MembersInjector<KtaIdExtractor> ktaIdExtractorMembersInjector,
      Provider<SessionIdProviderFactory> sessionIdProviderFactoryProvider,
      Provider<Converter> converterProvider) {
    // These asserts take effect only when assertions are enabled; otherwise a null provider
    // surfaces later as a NullPointerException in get.
    assert ktaIdExtractorMembersInjector != null;
    this.ktaIdExtractorMembersInjector = ktaIdExtractorMembersInjector;
    assert sessionIdProviderFactoryProvider != null;
    this.sessionIdProviderFactoryProvider = sessionIdProviderFactoryProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  @Override
  public KtaIdExtractor get() {
    // Both providers are queried before member injection runs, the session factory first and then
    // the converter.
    return MembersInjectors.injectMembers(
        ktaIdExtractorMembersInjector, new KtaIdExtractor(sessionIdProviderFactoryProvider.get(), converterProvider.get()));
  }

  public static Factory<KtaIdExtractor> create(
      MembersInjector<KtaIdExtractor> ktaIdExtractorMembersInjector,
      Provider<SessionIdProviderFactory> sessionIdProviderFactoryProvider,
      Provider<Converter> converterProvider) {
    return new KtaIdExtractor_Factory(ktaIdExtractorMembersInjector, sessionIdProviderFactoryProvider, converterProvider);
  }
}
