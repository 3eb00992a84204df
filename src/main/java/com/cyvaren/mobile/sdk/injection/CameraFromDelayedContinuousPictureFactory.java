/*
 * Supplies a PreviewController for the DelayedContinuousPicture mode. On each get() the mode
 * object comes from the provider, goes to the module's providePreviewController, and a null result
 * is rejected with a NullPointerException.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraFromDelayedContinuousPictureFactory implements Factory<PreviewController> {
  private final CameraModule module;
  /**
   * The argument is read lazily inside get(), not in the constructor. As a result, no
   * DelayedContinuousPicture is requested until a controller is first asked for.
   */
  private final Provider<CameraModule.DelayedContinuousPicture> argProvider;

  public CameraFromDelayedContinuousPictureFactory(
      CameraModule module, Provider<CameraModule.DelayedContinuousPicture> argProvider) {
    assert module != null;
    this.module = module;
    assert argProvider != null;
    this.argProvider = argProvider;
  }

  @Override
  public PreviewController get() {
    return Preconditions.checkNotNull(
        module.providePreviewController(argProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreviewController> create(
      CameraModule module, Provider<CameraModule.DelayedContinuousPicture> argProvider) {
    return new CameraFromDelayedContinuousPictureFactory(module, argProvider);
  }
}
