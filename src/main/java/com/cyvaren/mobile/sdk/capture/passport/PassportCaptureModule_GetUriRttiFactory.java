/*
 * Supplies a String from module.getUriRtti on each get() call and refuses null.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PassportCaptureModule_GetUriRttiFactory implements Factory<String> {
  private final PassportCaptureModule module;

  public PassportCaptureModule_GetUriRttiFactory(PassportCaptureModule module) {
    // Checked only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    // A null string from getUriRtti triggers NullPointerException with this message.
    return Preconditions.checkNotNull(module.getUriRtti(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(PassportCaptureModule module) {
    return new PassportCaptureModule_GetUriRttiFactory(module);
  }
}
