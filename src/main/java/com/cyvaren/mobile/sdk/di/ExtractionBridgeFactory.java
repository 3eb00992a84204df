/*
 * Dagger factory binding ImageFieldExtractor to RegionFieldExtractor: each get() asks the provider
 * for a RegionFieldExtractor and returns it through ExtractionModule.provideImageFieldExtractor,
 * which does no wrapping.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.ImageFieldExtractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExtractionBridgeFactory implements Factory<ImageFieldExtractor> {
  private final ExtractionModule module;
  private final Provider<RegionFieldExtractor> bridgeProvider;

  @Override
  public ImageFieldExtractor get() {
    return createBridge();
  }

  public ExtractionBridgeFactory(ExtractionModule module, Provider<RegionFieldExtractor> bridgeProvider) {
    assert module != null;
    this.module = module;
    assert bridgeProvider != null;
    this.bridgeProvider = bridgeProvider;
  }

  public ImageFieldExtractor createBridge() {
    // Preconditions.checkNotNull guards the non-nullable binding, throwing a NullPointerException
    // with this message if the module method returns null.
    return Preconditions.checkNotNull(module.provideImageFieldExtractor(bridgeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageFieldExtractor> create(ExtractionModule module, Provider<RegionFieldExtractor> bridgeProvider) {
    return new ExtractionBridgeFactory(module, bridgeProvider);
  }
}
