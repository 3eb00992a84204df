/*
 * Creates a BarcodeScanner on each get() from a decoder and an image-to-bitmap processor, asking
 * each provider anew. The constructor checks are asserts, so they are active only when assertions
 * are enabled. create() only wraps the constructor.
 */
package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.mobile.sdk.support.Decoder;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarcodeScannerFactory implements Factory<BarcodeScanner> {
  private final Provider<Decoder> decoderProvider;

  private final Provider<ImageProcessor2> imageToBitmapProvider;

  public BarcodeScannerFactory(
      Provider<Decoder> decoderProvider, Provider<ImageProcessor2> imageToBitmapProvider) {
    assert decoderProvider != null;
    this.decoderProvider = decoderProvider;
    assert imageToBitmapProvider != null;
    this.imageToBitmapProvider = imageToBitmapProvider;
  }

  @Override
  public BarcodeScanner get() {
    // The scanner's constructor is package-private, and this factory can reach it because the two
    // share a package.
    return new BarcodeScanner(decoderProvider.get(), imageToBitmapProvider.get());
  }

  public static Factory<BarcodeScanner> create(
      Provider<Decoder> decoderProvider, Provider<ImageProcessor2> imageToBitmapProvider) {
    return new BarcodeScannerFactory(decoderProvider, imageToBitmapProvider);
  }
}
