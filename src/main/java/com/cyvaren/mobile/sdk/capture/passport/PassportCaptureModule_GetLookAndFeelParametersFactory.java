/*
 * Supplies LookAndFeelParameters by passing a LookAndFeelParameters from objProvider through
 * module.getLookAndFeelParameters. The input and output types match, so the module method decides
 * whether the value is returned as is or replaced.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetLookAndFeelParametersFactory implements Factory<LookAndFeelParameters> {
  private final PassportCaptureModule module;

  private final Provider<LookAndFeelParameters> objProvider;

  public PassportCaptureModule_GetLookAndFeelParametersFactory(
      PassportCaptureModule module,
      Provider<LookAndFeelParameters> objProvider) {
    // The assertions guard arguments only when assertions are turned on.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public LookAndFeelParameters get() {
    // A null return becomes a NullPointerException with this message; the provider is queried on
    // every call.
    return Preconditions.checkNotNull(module.getLookAndFeelParameters(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LookAndFeelParameters> create(PassportCaptureModule module, Provider<LookAndFeelParameters> objProvider) {
    return new PassportCaptureModule_GetLookAndFeelParametersFactory(module, objProvider);
  }
}
