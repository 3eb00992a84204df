/*
 * Supplies a PreviewController for the ContinuousVideo mode. get() fetches the ContinuousVideo
 * object from its provider, passes it to the module's providePreviewController and throws a
 * NullPointerException if the module returns null.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraFromContinuousVideoFactory implements Factory<PreviewController> {
  private final CameraModule module;
  private final Provider<CameraModule.ContinuousVideo> argProvider;

  public CameraFromContinuousVideoFactory(
      CameraModule module, Provider<CameraModule.ContinuousVideo> argProvider) {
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

  /**
   * Builds a new factory over the given module and provider. Both are held by reference, so
   * several factories can share one module instance.
   */
  public static Factory<PreviewController> create(
      CameraModule module, Provider<CameraModule.ContinuousVideo> argProvider) {
    return new CameraFromContinuousVideoFactory(module, argProvider);
  }
}
