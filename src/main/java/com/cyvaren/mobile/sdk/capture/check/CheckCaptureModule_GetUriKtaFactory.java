/*
 * Supplies the String that the module's getUriKta returns, taking no other dependencies.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CheckCaptureModule_GetUriKtaFactory implements Factory<String> {
  private final CheckCaptureModule module;

  public CheckCaptureModule_GetUriKtaFactory(CheckCaptureModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public String get() {  
    // The module is asked on every call; a null String throws NullPointerException with this
    // message rather than being injected.
    return Preconditions.checkNotNull(
        module.getUriKta(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(CheckCaptureModule module) {  
    return new CheckCaptureModule_GetUriKtaFactory(module);
  }
}
