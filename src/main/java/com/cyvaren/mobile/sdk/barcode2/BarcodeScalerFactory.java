/*
 * Creates a BarcodeScaler on each get() from the ImageBitmapSource that the single provider
 * supplies. The provider field is named as a scaler, but it holds a bitmap source.
 */
package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.mobile.sdk.support.ImageBitmapSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarcodeScalerFactory implements Factory<BarcodeScaler> {
  private final Provider<ImageBitmapSource> scalerProvider;

  public BarcodeScalerFactory(Provider<ImageBitmapSource> scalerProvider) {
    assert scalerProvider != null;
    this.scalerProvider = scalerProvider;
  }

  @Override
  public BarcodeScaler get() {
    // The provider is asked again on every call.
    return new BarcodeScaler(scalerProvider.get());
  }

  public static Factory<BarcodeScaler> create(Provider<ImageBitmapSource> scalerProvider) {
    return new BarcodeScalerFactory(scalerProvider);
  }
}
