/*
 * Dagger-style factory that builds RttiExtractor instances on demand. Each get pulls a fresh
 * Converter from the provider, constructs the extractor with it, then runs the members injector on
 * it. Constructor and member injection both finish before the extractor is returned.
 */
package com.cyvaren.mobile.sdk.extraction.remote;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import com.cyvaren.mobile.sdk.support.Converter;

public final class RttiExtractorFactory implements Factory {
  private final MembersInjector<RttiExtractor> extractorMembersInjector;
  private final Provider<Converter> converter;

  public RttiExtractorFactory(MembersInjector<RttiExtractor> rttiExtractorMembersInjector, Provider<Converter> converter) {
    // These asserts only run with assertions enabled; otherwise a null is stored and fails at the
    // first get.
    assert rttiExtractorMembersInjector != null;
    this.extractorMembersInjector = rttiExtractorMembersInjector;
    assert converter != null;
    this.converter = converter;
  }

  /**
   * Raw Factory, so get returns Object; createExtractor gives the typed value.
   */
  @Override public Object get() {
    return createExtractor();
  }

  /**
   * No caching: every call builds a new extractor.
   */
  public RttiExtractor createExtractor() {
    return MembersInjectors.injectMembers (extractorMembersInjector, new RttiExtractor (converter.get()));
  }

  public static Factory<RttiExtractor> create(MembersInjector<RttiExtractor> rttiExtractorMembersInjector, Provider<Converter> converterProvider) {
    return new RttiExtractorFactory(rttiExtractorMembersInjector, converterProvider);
  }
}
