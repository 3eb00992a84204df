/*
 * Supplies an IParameters to Dagger: each get call pulls a CheckParameters from the injected
 * provider and hands it to the module's getIParameters method, whose result is returned.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetIParametersFactory implements Factory<IParameters> {
  private final CheckCaptureModule module;

  private final Provider<CheckParameters> parametersProvider;

  public CheckCaptureModule_GetIParametersFactory(CheckCaptureModule module,
      Provider<CheckParameters> parametersProvider) {  
    assert module != null;
    this.module = module;
    assert parametersProvider != null;
    this.parametersProvider = parametersProvider;
  }

  @Override 
  public IParameters get() {  
    // The provider is asked again on every call, so nothing is cached here; a null from the module
    // throws NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(
        module.getIParameters(parametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IParameters> create(CheckCaptureModule module,
      Provider<CheckParameters> parametersProvider) {  
    return new CheckCaptureModule_GetIParametersFactory(module, parametersProvider);
  }
}
