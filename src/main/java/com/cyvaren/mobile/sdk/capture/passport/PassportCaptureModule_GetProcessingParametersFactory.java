/*
 * Supplies ProcessingParameters by passing a value from parametersProvider through
 * module.getProcessingParameters. Input and output share one type, so the module method decides
 * what is bound, and the result is always null-checked before it is returned.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetProcessingParametersFactory implements Factory<ProcessingParameters> {
  private final PassportCaptureModule module;

  private final Provider<ProcessingParameters> parametersProvider;

  public PassportCaptureModule_GetProcessingParametersFactory(
      PassportCaptureModule module,
      Provider<ProcessingParameters> parametersProvider) {
    // Both assertions take effect only with assertions enabled and do not replace a real null
    // check.
    assert module != null;
    this.module = module;
    assert parametersProvider != null;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public ProcessingParameters get() {
    // parametersProvider is queried on every call, and a null module result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.getProcessingParameters(parametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor directly.
   */
  public static Factory<ProcessingParameters> create(PassportCaptureModule module, Provider<ProcessingParameters> parametersProvider) {
    return new PassportCaptureModule_GetProcessingParametersFactory(module, parametersProvider);
  }
}
