/*
 * Dagger factory that assembles an IdExtractionTask from eleven providers. They cover image
 * classification, field extraction, output-field filtering, list merging, similarity scoring,
 * field lookup, image processing, image perfection, string distance and profile lookup. get
 * delegates to newFieldExtractor, which pulls one value from each provider at call time and passes
 * them by position to the IdExtractionTask constructor. create mirrors the constructor so wiring
 * code can build the factory from the same eleven providers.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.classification.ImageClassificationProvider;
import com.cyvaren.mobile.sdk.extraction.ProfileProvider;
import com.cyvaren.mobile.sdk.pipeline.FieldExtractionService;
import com.cyvaren.mobile.sdk.pipeline.FieldFilter;
import com.cyvaren.mobile.sdk.pipeline.FieldFinder;
import com.cyvaren.mobile.sdk.pipeline.FieldListMerger;
import com.cyvaren.mobile.sdk.pipeline.FieldSimilarityScorer;
import com.cyvaren.mobile.sdk.pipeline.ImageFieldExtractor;
import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;
import com.cyvaren.mobile.sdk.pipeline.StringSimilarityScorer;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FieldExtractorFactory implements Factory<IdExtractionTask> {
  /**
   * Each provider field below is read once per get call and is never reassigned after
   * construction.
   */
  private final Provider<ImageClassificationProvider> configProvider;

  private final Provider<FieldExtractionService> fieldLocatorProvider;

  private final Provider<ImageFieldExtractor> fieldSourceProvider;

  private final Provider<FieldFilter> outputFieldReaderProvider;

  private final Provider<FieldListMerger> fieldComparatorProvider;

  /**
   * The task receives a FieldFinder and a StringSimilarityScorer directly as well as a
   * FieldSimilarityScorer; DataFieldMatcher, one implementation of that interface, is itself built
   * from those same two types.
   */
  private final Provider<FieldSimilarityScorer> fieldMatcherProvider;

  private final Provider<FieldFinder> fieldFinderProvider;

  private final Provider<ImageProcessor2> imageConverterProvider;

  private final Provider<ImagePerfectionProcessor> fieldSinkProvider;

  private final Provider<StringSimilarityScorer> distanceAlgorithmProvider;

  private final Provider<ProfileProvider> resultMapperProvider;

  public FieldExtractorFactory(
      Provider<ImageClassificationProvider> configProvider,
      Provider<FieldExtractionService> fieldLocatorProvider,
      Provider<ImageFieldExtractor> fieldSourceProvider,
      Provider<FieldFilter> outputFieldReaderProvider,
      Provider<FieldListMerger> fieldComparatorProvider,
      Provider<FieldSimilarityScorer> fieldMatcherProvider,
      Provider<FieldFinder> fieldFinderProvider,
      Provider<ImageProcessor2> imageConverterProvider,
      Provider<ImagePerfectionProcessor> fieldSinkProvider,
      Provider<StringSimilarityScorer> distanceAlgorithmProvider,
      Provider<ProfileProvider> resultMapperProvider) {
    // These asserts reject null providers only when assertions are enabled; otherwise a null
    // provider is stored and fails on the first get.
    assert configProvider != null;
    this.configProvider = configProvider;
    assert fieldLocatorProvider != null;
    this.fieldLocatorProvider = fieldLocatorProvider;
    assert fieldSourceProvider != null;
    this.fieldSourceProvider = fieldSourceProvider;
    assert outputFieldReaderProvider != null;
    this.outputFieldReaderProvider = outputFieldReaderProvider;
    assert fieldComparatorProvider != null;
    this.fieldComparatorProvider = fieldComparatorProvider;
    assert fieldMatcherProvider != null;
    this.fieldMatcherProvider = fieldMatcherProvider;
    assert fieldFinderProvider != null;
    this.fieldFinderProvider = fieldFinderProvider;
    assert imageConverterProvider != null;
    this.imageConverterProvider = imageConverterProvider;
    assert fieldSinkProvider != null;
    this.fieldSinkProvider = fieldSinkProvider;
    assert distanceAlgorithmProvider != null;
    this.distanceAlgorithmProvider = distanceAlgorithmProvider;
    assert resultMapperProvider != null;
    this.resultMapperProvider = resultMapperProvider;
  }

  @Override
  public IdExtractionTask get() {
    // No instance is cached here, so every injection site that asks for the task gets a new one.
    return newFieldExtractor();
  }

  public IdExtractionTask newFieldExtractor() {
    // The eleven get calls run in argument order; if any provider throws, construction stops and
    // the exception propagates to the caller.
    return new IdExtractionTask(
        configProvider.get(),
        fieldLocatorProvider.get(),
        fieldSourceProvider.get(),
        outputFieldReaderProvider.get(),
        fieldComparatorProvider.get(),
        fieldMatcherProvider.get(),
        fieldFinderProvider.get(),
        imageConverterProvider.get(),
        fieldSinkProvider.get(),
        distanceAlgorithmProvider.get(),
        resultMapperProvider.get());
  }

  /**
   * The factory is returned typed as Factory<IdExtractionTask>, which keeps the concrete class out
   * of callers' signatures.
   */
  public static Factory<IdExtractionTask> create(
      Provider<ImageClassificationProvider> configProvider,
      Provider<FieldExtractionService> fieldLocatorProvider,
      Provider<ImageFieldExtractor> fieldSourceProvider,
      Provider<FieldFilter> outputFieldReaderProvider,
      Provider<FieldListMerger> fieldComparatorProvider,
      Provider<FieldSimilarityScorer> fieldMatcherProvider,
      Provider<FieldFinder> fieldFinderProvider,
      Provider<ImageProcessor2> imageConverterProvider,
      Provider<ImagePerfectionProcessor> fieldSinkProvider,
      Provider<StringSimilarityScorer> distanceAlgorithmProvider,
      Provider<ProfileProvider> resultMapperProvider) {
    // The arguments pass straight through in constructor order, so each provider lands in the
    // field of the same name.
    return new FieldExtractorFactory(
        configProvider,
        fieldLocatorProvider,
        fieldSourceProvider,
        outputFieldReaderProvider,
        fieldComparatorProvider,
        fieldMatcherProvider,
        fieldFinderProvider,
        imageConverterProvider,
        fieldSinkProvider,
        distanceAlgorithmProvider,
        resultMapperProvider);
  }
}
