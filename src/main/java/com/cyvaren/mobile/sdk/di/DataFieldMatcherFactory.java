/*
 * Dagger factory that builds a new DataFieldMatcher on each get call, drawing a FieldFinder and a
 * StringSimilarityScorer from its providers at that moment.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.pipeline.FieldFinder;
import com.cyvaren.mobile.sdk.pipeline.StringSimilarityScorer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataFieldMatcherFactory implements Factory<DataFieldMatcher> {
  private final Provider<FieldFinder> fieldFinderProvider;

  private final Provider<StringSimilarityScorer> distanceAlgorithmProvider;

  public DataFieldMatcherFactory(
      Provider<FieldFinder> fieldFinderProvider,
      Provider<StringSimilarityScorer> distanceAlgorithmProvider) {
    // The asserts reject null providers only when the JVM runs with assertions enabled; otherwise
    // a null provider is stored and fails on the first get.
    assert fieldFinderProvider != null;
    this.fieldFinderProvider = fieldFinderProvider;
    assert distanceAlgorithmProvider != null;
    this.distanceAlgorithmProvider = distanceAlgorithmProvider;
  }

  @Override
  public DataFieldMatcher get() {
    return newDataFieldMatcher();
  }

  public DataFieldMatcher newDataFieldMatcher() {
    // Providers are consulted on every call, so whether two matchers share a finder or scorer
    // depends on how those providers are scoped.
    return new DataFieldMatcher(fieldFinderProvider.get(), distanceAlgorithmProvider.get());
  }

  public static Factory<DataFieldMatcher> create(
      Provider<FieldFinder> finderProvider,
      Provider<StringSimilarityScorer> distanceAlgorithmProvider) {
    return new DataFieldMatcherFactory(finderProvider, distanceAlgorithmProvider);
  }
}
