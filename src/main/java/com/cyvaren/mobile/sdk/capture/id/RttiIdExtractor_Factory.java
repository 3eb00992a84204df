/*
 * Produces RttiIdExtractor objects by passing a converter from its provider into the constructor
 * and then running the members injector on the result. Every get builds a new extractor and
 * requests a converter again, so any sharing comes from the provider's scope.
 */
package com.cyvaren.mobile.sdk.capture.id;

import com.cyvaren.mobile.sdk.support.Converter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RttiIdExtractor_Factory implements Factory<RttiIdExtractor> {
  private final MembersInjector<RttiIdExtractor> rttiIdExtractorMembersInjector;
  private final Provider<Converter> converterProvider;

  public RttiIdExtractor_Factory(MembersInjector<RttiIdExtractor> rttiIdExtractorMembersInjector,
      Provider<Converter> converterProvider) {
    assert rttiIdExtractorMembersInjector != null;
    this.rttiIdExtractorMembersInjector = rttiIdExtractorMembersInjector;
    assert converterProvider != null;
    this.converterProvider = converterProvider;
  }

  @Override
  public RttiIdExtractor get() {
    // injectMembers hands back the same instance it was given, after the injector has set its
    // fields.
    return MembersInjectors.injectMembers(
        rttiIdExtractorMembersInjector, new RttiIdExtractor(converterProvider.get()));
  }

  public static Factory<RttiIdExtractor> create(
      MembersInjector<RttiIdExtractor> rttiIdExtractorMembersInjector,
      Provider<Converter> converterProvider) {
    return new RttiIdExtractor_Factory(rttiIdExtractorMembersInjector, converterProvider);
  }
}
