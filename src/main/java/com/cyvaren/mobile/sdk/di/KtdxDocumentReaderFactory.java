/*
 * Dagger factory that builds a new KtdxDocumentReader on each get call, passing it the
 * ImageProcessor2 drawn from its single provider at that moment.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KtdxDocumentReaderFactory implements Factory<KtdxDocumentReader> {
  private final Provider<ImageProcessor2> imageConverterProvider;

  public KtdxDocumentReaderFactory(Provider<ImageProcessor2> imageConverterProvider) {
    // The assert checks for a null provider only when assertions are enabled; otherwise the
    // failure surfaces on the first get.
    assert imageConverterProvider != null;
    this.imageConverterProvider = imageConverterProvider;
  }

  @Override
  public KtdxDocumentReader get() {
    return newKtdxDocumentReader();
  }

  public KtdxDocumentReader newKtdxDocumentReader() {
    return new KtdxDocumentReader(imageConverterProvider.get());
  }

  public static Factory<KtdxDocumentReader> create(
      Provider<ImageProcessor2> imageToBitmapProvider) {
    return new KtdxDocumentReaderFactory(imageToBitmapProvider);
  }
}
