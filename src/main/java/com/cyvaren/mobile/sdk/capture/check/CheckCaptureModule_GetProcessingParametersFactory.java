/*
 * Supplies ProcessingParameters to Dagger: each get call takes a ProcessingParameters from the
 * provider, passes it through the module's getProcessingParameters and returns the result.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetProcessingParametersFactory implements Factory<ProcessingParameters> {
  private final CheckCaptureModule module;

  private final Provider<ProcessingParameters> parametersProvider;

  public CheckCaptureModule_GetProcessingParametersFactory(CheckCaptureModule module,
      Provider<ProcessingParameters> parametersProvider) {  
    // Asserts check for null only when assertions are enabled, so without them a null module or
    // provider surfaces later as a NullPointerException in get.
    assert module != null;
    this.module = module;
    assert parametersProvider != null;
    this.parametersProvider = parametersProvider;
  }

  @Override 
  public ProcessingParameters get() {  
    // A new value is fetched from the provider on each call; a null module result throws with this
    // message.
    return Preconditions.checkNotNull(
        module.getProcessingParameters(parametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProcessingParameters> create(CheckCaptureModule module,
      Provider<ProcessingParameters> parametersProvider) {  
    return new CheckCaptureModule_GetProcessingParametersFactory(module, parametersProvider);
  }
}
