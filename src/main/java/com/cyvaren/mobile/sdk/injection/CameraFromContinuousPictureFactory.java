/*
 * Supplies a PreviewController for the ContinuousPicture mode. get() reads the mode object from
 * its provider, hands it to the module's providePreviewController and rejects a null result with a
 * NullPointerException.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraFromContinuousPictureFactory implements Factory<PreviewController> {
  private final CameraModule module;
  private final Provider<CameraModule.ContinuousPicture> argProvider;

  public CameraFromContinuousPictureFactory(
      CameraModule module, Provider<CameraModule.ContinuousPicture> argProvider) {
    assert module != null;
    this.module = module;
    assert argProvider != null;
    this.argProvider = argProvider;
  }

  @Override
  public PreviewController get() {
    // Nothing is cached here, so every get() goes back to the provider and the module. Whether
    // callers share one controller depends on those two and not on this class.
    return Preconditions.checkNotNull(
        module.providePreviewController(argProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreviewController> create(
      CameraModule module, Provider<CameraModule.ContinuousPicture> argProvider) {
    return new CameraFromContinuousPictureFactory(module, argProvider);
  }
}
