/*
 * Dagger factory for the FieldSimilarityScorer binding: each get() takes a DataFieldMatcher from
 * its provider and passes it through ExtractionModule.provideFieldSimilarityScorer, which returns
 * it unchanged as the scorer interface.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.FieldSimilarityScorer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IdDataDetectorFactory implements Factory<FieldSimilarityScorer> {
  private final ExtractionModule module;
  private final Provider<DataFieldMatcher> detectorProvider;

  @Override
  public FieldSimilarityScorer get() {
    return createDetector();
  }

  public IdDataDetectorFactory(ExtractionModule module, Provider<DataFieldMatcher> detectorProvider) {
    assert module != null;
    this.module = module;
    assert detectorProvider != null;
    this.detectorProvider = detectorProvider;
  }

  public FieldSimilarityScorer createDetector() {
    // If the module method yields null, this throws a NullPointerException with the given message
    // instead of injecting null.
    return Preconditions.checkNotNull(module.provideFieldSimilarityScorer(detectorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldSimilarityScorer> create(ExtractionModule module, Provider<DataFieldMatcher> detectorProvider) {
    return new IdDataDetectorFactory(module, detectorProvider);
  }
}
