/*
 * Adapts getICheckDetector on the module into a Factory for ICheckDetector. get() takes a concrete
 * CheckDetector from detectorProvider, lets the module return it as the interface type, and throws
 * NullPointerException if the module returns null.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.kmc.ken.engines.CheckDetector;
import com.cyvaren.kmc.ken.engines.ICheckDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetICheckDetectorFactory implements Factory<ICheckDetector> {
  private final CheckCaptureModule module;

  private final Provider<CheckDetector> detectorProvider;

  public CheckCaptureModule_GetICheckDetectorFactory(
      CheckCaptureModule module,
      Provider<CheckDetector> detectorProvider) {
    assert module != null;
    this.module = module;
    assert detectorProvider != null;
    this.detectorProvider = detectorProvider;
  }

  @Override
  public ICheckDetector get() {
    // A new detector is requested from the provider on every call. Whether that is the same object
    // each time depends on the provider's scope, not on this class.
    return Preconditions.checkNotNull(
            module.getICheckDetector(detectorProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICheckDetector> create(
      CheckCaptureModule module,
      Provider<CheckDetector> detectorProvider) {
    return new CheckCaptureModule_GetICheckDetectorFactory(module, detectorProvider);
  }
}
