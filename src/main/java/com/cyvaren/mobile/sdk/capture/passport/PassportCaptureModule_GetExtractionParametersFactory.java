/*
 * Turns PassportCaptureModule.getExtractionParameters into a Factory. Each get() fetches an
 * ExtractionParameters from the provider, passes it through the module method and returns the
 * result, which must not be null.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetExtractionParametersFactory implements Factory<ExtractionParameters> {
  private final PassportCaptureModule module;
  private final Provider<ExtractionParameters> extractionParametersProvider;

  public PassportCaptureModule_GetExtractionParametersFactory(
      PassportCaptureModule module, 
      Provider<ExtractionParameters> extractionParametersProvider) {
    // Assertions on the module and provider are active only when enabled at runtime.
    assert module != null;
    this.module = module;
    assert extractionParametersProvider != null;
    this.extractionParametersProvider = extractionParametersProvider;
  }

  @Override
  public ExtractionParameters get() {
    // A null return from the module method is turned into a NullPointerException carrying the
    // given message, not passed on to the caller.
    return Preconditions.checkNotNull(
        module.getExtractionParameters(extractionParametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtractionParameters> create(
      PassportCaptureModule module, 
      Provider<ExtractionParameters> extractionParametersProvider) {
    return new PassportCaptureModule_GetExtractionParametersFactory(module, extractionParametersProvider);
  }
}
