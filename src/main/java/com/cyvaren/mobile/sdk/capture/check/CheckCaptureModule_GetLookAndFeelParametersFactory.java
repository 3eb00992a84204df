/*
 * Supplies LookAndFeelParameters to Dagger: each get call fetches a LookAndFeelParameters from the
 * provider and returns what the module's getLookAndFeelParameters gives back for it.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetLookAndFeelParametersFactory implements Factory<LookAndFeelParameters> {
  private final CheckCaptureModule module;

  private final Provider<LookAndFeelParameters> parametersProvider;

  public CheckCaptureModule_GetLookAndFeelParametersFactory(CheckCaptureModule module,
      Provider<LookAndFeelParameters> parametersProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null argument is
    // stored and first fails inside get.
    assert module != null;
    this.module = module;
    assert parametersProvider != null;
    this.parametersProvider = parametersProvider;
  }

  @Override 
  public LookAndFeelParameters get() {  
    // The provider is queried on each call, with no caching; a null from the module becomes a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.getLookAndFeelParameters(parametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LookAndFeelParameters> create(CheckCaptureModule module,
      Provider<LookAndFeelParameters> parametersProvider) {  
    return new CheckCaptureModule_GetLookAndFeelParametersFactory(module, parametersProvider);
  }
}
