/*
 * Builds a FieldStore from a JsonFieldReader supplied by objProvider and passed to
 * module.getIJsonExactionHelperRtti. The factory keeps no state beyond the module and provider, so
 * each get() call repeats the whole lookup.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.extraction.remote.JsonFieldReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIJsonExactionHelperRttiFactory implements Factory<FieldStore> {
  private final PassportCaptureModule module;

  private final Provider<JsonFieldReader> objProvider;

  public PassportCaptureModule_GetIJsonExactionHelperRttiFactory(
      PassportCaptureModule module,
      Provider<JsonFieldReader> objProvider) {
    // With assertions disabled, a null argument passes here and only fails once get() dereferences
    // it.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public FieldStore get() {
    // Module output is null-checked: null raises NullPointerException with the given message.
    return Preconditions.checkNotNull(module.getIJsonExactionHelperRtti(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FieldStore> create(PassportCaptureModule module, Provider<JsonFieldReader> objProvider) {
    return new PassportCaptureModule_GetIJsonExactionHelperRttiFactory(module, objProvider);
  }
}
