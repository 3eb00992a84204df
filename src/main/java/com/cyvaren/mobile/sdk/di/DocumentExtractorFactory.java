/*
 * Dagger factory that assembles a RegionFieldExtractor from six providers: a file store, a
 * document field source, an image renderer, an image perfection processor, a document factory and
 * an image processor. Each get call draws one value from every provider and passes them to the
 * constructor in that fixed order. create is the static entry point that wraps the six providers
 * in a new factory.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extraction.ProfileProvider;
import com.cyvaren.mobile.sdk.files.FileStore;
import com.cyvaren.mobile.sdk.pipeline.DocumentFactory;
import com.cyvaren.mobile.sdk.pipeline.DocumentFieldSource;
import com.cyvaren.mobile.sdk.pipeline.DocumentImageRenderer;
import com.cyvaren.mobile.sdk.pipeline.ImagePerfectionProcessor;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentExtractorFactory implements Factory<RegionFieldExtractor> {
  /**
   * Each provider field is read once per get call and is never reassigned after construction.
   */
  private final Provider<FileStore> extractorConfigProvider;

  private final Provider<DocumentFieldSource> documentLoaderProvider;

  private final Provider<DocumentImageRenderer> documentSaverProvider;

  private final Provider<ImagePerfectionProcessor> fieldSinkProvider;

  private final Provider<DocumentFactory> documentReaderProvider;

  private final Provider<ImageProcessor2> imageConverterProvider;

  public DocumentExtractorFactory(
      Provider<FileStore> extractorConfigProvider,
      Provider<DocumentFieldSource> documentLoaderProvider,
      Provider<DocumentImageRenderer> documentSaverProvider,
      Provider<ImagePerfectionProcessor> fieldSinkProvider,
      Provider<DocumentFactory> documentReaderProvider,
      Provider<ImageProcessor2> imageConverterProvider) {
    // These asserts check for null providers only when assertions are enabled at runtime; without
    // them a null provider is stored and fails on the first get.
    assert extractorConfigProvider != null;
    this.extractorConfigProvider = extractorConfigProvider;
    assert documentLoaderProvider != null;
    this.documentLoaderProvider = documentLoaderProvider;
    assert documentSaverProvider != null;
    this.documentSaverProvider = documentSaverProvider;
    assert fieldSinkProvider != null;
    this.fieldSinkProvider = fieldSinkProvider;
    assert documentReaderProvider != null;
    this.documentReaderProvider = documentReaderProvider;
    assert imageConverterProvider != null;
    this.imageConverterProvider = imageConverterProvider;
  }

  @Override
  public RegionFieldExtractor get() {
    return newDocumentExtractor();
  }

  public RegionFieldExtractor newDocumentExtractor() {
    // Each call yields a new extractor; whether its dependencies are new or shared depends on how
    // each provider is scoped.
    return new RegionFieldExtractor(
        extractorConfigProvider.get(),
        documentLoaderProvider.get(),
        documentSaverProvider.get(),
        fieldSinkProvider.get(),
        documentReaderProvider.get(),
        imageConverterProvider.get());
  }

  public static Factory<RegionFieldExtractor> create(
      Provider<FileStore> extractorConfigProvider,
      Provider<DocumentFieldSource> documentLoaderProvider,
      Provider<DocumentImageRenderer> documentSaverProvider,
      Provider<ImagePerfectionProcessor> fieldSinkProvider,
      Provider<DocumentFactory> documentReaderProvider,
      Provider<ImageProcessor2> imageConverterProvider) {
    // create takes the providers in the same order as the constructor and adds no checks beyond
    // the constructor's asserts.
    return new DocumentExtractorFactory(
        extractorConfigProvider,
        documentLoaderProvider,
        documentSaverProvider,
        fieldSinkProvider,
        documentReaderProvider,
        imageConverterProvider);
  }
}
