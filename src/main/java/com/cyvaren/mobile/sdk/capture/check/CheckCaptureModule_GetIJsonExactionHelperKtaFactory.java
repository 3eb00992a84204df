/*
 * Supplies a FieldStore by passing a KtaJsonSource from helperProvider to the module's
 * getIJsonExactionHelperKta. The module's result is returned unchanged unless it is null, in which
 * case get() throws NullPointerException with the stated message.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.kta.KtaJsonSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetIJsonExactionHelperKtaFactory implements Factory<FieldStore> {
  private final CheckCaptureModule module;

  private final Provider<KtaJsonSource> helperProvider;

  public CheckCaptureModule_GetIJsonExactionHelperKtaFactory(
      CheckCaptureModule module,
      Provider<KtaJsonSource> helperProvider) {
    assert module != null;
    this.module = module;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public FieldStore get() {
    // helperProvider is queried on every call, so this factory itself shares nothing between
    // calls. Any sharing comes from the provider's scope.
    return Preconditions.checkNotNull(
            module.getIJsonExactionHelperKta(helperProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldStore> create(
      CheckCaptureModule module,
      Provider<KtaJsonSource> helperProvider) {
    return new CheckCaptureModule_GetIJsonExactionHelperKtaFactory(module, helperProvider);
  }
}
