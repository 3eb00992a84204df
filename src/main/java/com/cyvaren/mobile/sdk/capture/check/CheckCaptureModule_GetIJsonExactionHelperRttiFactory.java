/*
 * Supplies a FieldStore by passing a JsonFieldReader from helperProvider to the module's
 * getIJsonExactionHelperRtti. The result is returned unless it is null, which makes get() throw
 * NullPointerException with the given message.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.extraction.remote.JsonFieldReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetIJsonExactionHelperRttiFactory implements Factory<FieldStore> {
  private final CheckCaptureModule module;

  private final Provider<JsonFieldReader> helperProvider;

  public CheckCaptureModule_GetIJsonExactionHelperRttiFactory(
      CheckCaptureModule module,
      Provider<JsonFieldReader> helperProvider) {
    assert module != null;
    this.module = module;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public FieldStore get() {
    // Order per call: fetch the reader from the provider, call the module, then check the result
    // for null. Nothing is cached, so each get() repeats all three steps.
    return Preconditions.checkNotNull(
            module.getIJsonExactionHelperRtti(helperProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor. The module and provider pass straight through, asserted
   * non-null only when assertions are on.
   */
  public static Factory<FieldStore> create(
      CheckCaptureModule module,
      Provider<JsonFieldReader> helperProvider) {
    return new CheckCaptureModule_GetIJsonExactionHelperRttiFactory(module, helperProvider);
  }
}
