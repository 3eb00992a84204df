/*
 * Supplies the IParameters binding: get() takes a PassportParameters from objProvider and returns
 * whatever module.getIParameters produces for it, rejecting null. Each call fetches a new value
 * from the provider.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIParametersFactory implements Factory<IParameters> {
  private final PassportCaptureModule module;

  private final Provider<PassportParameters> objProvider;

  public PassportCaptureModule_GetIParametersFactory(
      PassportCaptureModule module,
      Provider<PassportParameters> objProvider) {
    // These checks depend on assertions being enabled and otherwise do nothing.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public IParameters get() {
    // A null from getIParameters triggers NullPointerException with this message.
    return Preconditions.checkNotNull(module.getIParameters(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IParameters> create(PassportCaptureModule module, Provider<PassportParameters> objProvider) {
    return new PassportCaptureModule_GetIParametersFactory(module, objProvider);
  }
}
