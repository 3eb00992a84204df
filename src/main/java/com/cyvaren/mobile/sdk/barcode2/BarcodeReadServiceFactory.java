/*
 * Builds a BarcodeReadServiceImpl on each get() call, pulling a value from each of three providers
 * and passing them in the order scanner, scaler, lookup. The static create() only wraps the
 * constructor. The null checks are asserts, so they run only when the JVM has assertions enabled.
 */
package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.mobile.sdk.pipeline.FieldLookup;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarcodeReadServiceFactory implements Factory<BarcodeReadServiceImpl> {
  private final Provider<BarcodeScanner> scannerProvider;

  private final Provider<BarcodeScaler> scalerProvider;

  private final Provider<FieldLookup> validatorProvider;

  public BarcodeReadServiceFactory(
      Provider<BarcodeScanner> scannerProvider,
      Provider<BarcodeScaler> scalerProvider,
      Provider<FieldLookup> validatorProvider) {
    assert scannerProvider != null;
    this.scannerProvider = scannerProvider;
    assert scalerProvider != null;
    this.scalerProvider = scalerProvider;
    assert validatorProvider != null;
    this.validatorProvider = validatorProvider;
  }

  @Override
  public BarcodeReadServiceImpl get() {
    // Every call asks each provider again, so whether instances are shared between services
    // depends on how each provider is scoped.
    return new BarcodeReadServiceImpl(
        scannerProvider.get(), scalerProvider.get(), validatorProvider.get());
  }

  public static Factory<BarcodeReadServiceImpl> create(
      Provider<BarcodeScanner> scannerProvider,
      Provider<BarcodeScaler> scalerProvider,
      Provider<FieldLookup> validatorProvider) {
    return new BarcodeReadServiceFactory(scannerProvider, scalerProvider, validatorProvider);
  }
}
