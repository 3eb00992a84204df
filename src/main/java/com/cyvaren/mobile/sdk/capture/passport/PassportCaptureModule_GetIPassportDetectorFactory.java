/*
 * Exposes a concrete PassportDetector as the IPassportDetector binding: get() fetches the detector
 * from objProvider and passes it to module.getIPassportDetector. The factory holds only those two
 * references and checks the module's return for null.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.kmc.ken.engines.IPassportDetector;
import com.cyvaren.kmc.ken.engines.PassportDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIPassportDetectorFactory implements Factory<IPassportDetector> {
  private final PassportCaptureModule module;

  private final Provider<PassportDetector> objProvider;

  public PassportCaptureModule_GetIPassportDetectorFactory(
      PassportCaptureModule module,
      Provider<PassportDetector> objProvider) {
    // Has effect only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public IPassportDetector get() {
    // The detector is fetched again on each call; a null from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.getIPassportDetector(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPassportDetector> create(PassportCaptureModule module, Provider<PassportDetector> objProvider) {
    return new PassportCaptureModule_GetIPassportDetectorFactory(module, objProvider);
  }
}
