/*
 * Fills the extractor field of an already constructed OnDeviceIdExtractor, asking the held
 * provider for a fresh IdExtractorProvider on each injection; the factory runs this right after
 * the constructor.
 */
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk.pipeline.IdExtractorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnDeviceIdExtractor_MembersInjector implements MembersInjector<OnDeviceIdExtractor> {
  private final Provider<IdExtractorProvider> extractorProvider;

  public OnDeviceIdExtractor_MembersInjector(Provider<IdExtractorProvider> extractorProvider) {  
    assert extractorProvider != null;
    this.extractorProvider = extractorProvider;
  }

  public static MembersInjector<OnDeviceIdExtractor> create(Provider<IdExtractorProvider> extractorProvider) {    
    return new OnDeviceIdExtractor_MembersInjector(extractorProvider);
  }

  @Override
  public void injectMembers(OnDeviceIdExtractor instance) {  
    // Rejects a null target up front with a clear message rather than failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.extractor = extractorProvider.get();
  }

  /**
   * Static variant that uses a caller-supplied provider for this single field and has no null
   * check on instance.
   */
  public static void inject_extractorProvider(OnDeviceIdExtractor instance, Provider<IdExtractorProvider> extractorProvider) {
    instance.extractor = extractorProvider.get();
  }
}
