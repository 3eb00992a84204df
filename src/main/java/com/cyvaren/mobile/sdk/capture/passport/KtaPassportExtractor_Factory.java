/*
 * Builds a KtaPassportExtractor on each get() call. It pulls a SessionIdProviderFactory and a
 * Converter from their providers and passes them to the constructor. It then runs the members
 * injector on the new instance, so field injection always follows constructor injection. The
 * static create method only wraps the constructor.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.kta.SessionIdProviderFactory;
import com.cyvaren.mobile.sdk.support.Converter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class KtaPassportExtractor_Factory implements Factory<KtaPassportExtractor> {
  private final MembersInjector<KtaPassportExtractor> ktaPassportExtractorMembersInjector;
  private final Provider<SessionIdProviderFactory> sessionIdProviderFactoryProvider;
  private final Provider<Converter> converterProvider;

  public KtaPassportExtractor_Factory(
      MembersInjector<KtaPassportExtractor> ktaPassportExtractorMembersInjector, 
      Provider<SessionIdProviderFactory> sessionIdProviderFactoryProvider, 
      Provider<Converter> converterProvider) {
    // These null checks run only with assertions enabled. Without them a null provider shows up as
    // a NullPointerException on the first get().
    assert ktaPassportExtractorMembersInjector != null;
    this.ktaPassportExtractorMembersInjector = ktaPassportExtractorMembersInjector;
    assert sessionIdProviderFactoryProvider != null;
    this.sessionIdProviderFactoryProvider = sessionIdProviderFactoryProvider;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  @Override
  public KtaPassportExtractor get() {
    // MembersInjectors.injectMembers returns the same instance after injecting it, so the caller
    // gets a fully injected extractor. No instance is cached between calls.
    return MembersInjectors.injectMembers(
        ktaPassportExtractorMembersInjector,
        new KtaPassportExtractor(sessionIdProviderFactoryProvider.get(), converterProvider.get()));
  }

  public static Factory<KtaPassportExtractor> create(
      MembersInjector<KtaPassportExtractor> ktaPassportExtractorMembersInjector, 
      Provider<SessionIdProviderFactory> sessionIdProviderFactoryProvider, 
      Provider<Converter> converterProvider) {
    return new KtaPassportExtractor_Factory(
        ktaPassportExtractorMembersInjector, sessionIdProviderFactoryProvider, converterProvider);
  }
}
