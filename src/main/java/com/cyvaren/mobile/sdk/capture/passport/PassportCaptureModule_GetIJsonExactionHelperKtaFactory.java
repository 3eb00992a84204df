/*
 * Builds a FieldStore from a KtaJsonSource: get() obtains the source from objProvider and lets
 * module.getIJsonExactionHelperKta wrap or return it. Both references are set once at
 * construction, and no value is cached between calls.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.kta.KtaJsonSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIJsonExactionHelperKtaFactory implements Factory<FieldStore> {
  private final PassportCaptureModule module;

  private final Provider<KtaJsonSource> objProvider;

  public PassportCaptureModule_GetIJsonExactionHelperKtaFactory(
      PassportCaptureModule module,
      Provider<KtaJsonSource> objProvider) {
    // Enforced only when JVM assertions are on; otherwise a null argument is accepted here.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public FieldStore get() {
    // A null result from the module method raises NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(module.getIJsonExactionHelperKta(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldStore> create(PassportCaptureModule module, Provider<KtaJsonSource> objProvider) {
    return new PassportCaptureModule_GetIJsonExactionHelperKtaFactory(module, objProvider);
  }
}
