/*
 * Adapts the module method getExtractionParameters into a Dagger Factory for ExtractionParameters.
 * get() takes a value from objProvider, passes it through the module and returns the result,
 * throwing if the module returns null.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetExtractionParametersFactory implements Factory<ExtractionParameters> {
  private final CheckCaptureModule module;

  private final Provider<ExtractionParameters> objProvider;

  public CheckCaptureModule_GetExtractionParametersFactory(
      CheckCaptureModule module,
      Provider<ExtractionParameters> objProvider) {
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public ExtractionParameters get() {
    // objProvider is queried again on every get(). If the module returns null,
    // Preconditions.checkNotNull throws NullPointerException with the given message, so null never
    // reaches a consumer.
    return Preconditions.checkNotNull(
            module.getExtractionParameters(objProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExtractionParameters> create(
      CheckCaptureModule module,
      Provider<ExtractionParameters> objProvider) {
    return new CheckCaptureModule_GetExtractionParametersFactory(module, objProvider);
  }
}
