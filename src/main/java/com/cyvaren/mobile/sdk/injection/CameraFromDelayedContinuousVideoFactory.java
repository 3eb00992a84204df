/*
 * Supplies a PreviewController for the DelayedContinuousVideo mode. get() takes the mode object
 * from its provider, passes it to the module's providePreviewController and throws a
 * NullPointerException when the module returns null.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraFromDelayedContinuousVideoFactory implements Factory<PreviewController> {
  private final CameraModule module;
  private final Provider<CameraModule.DelayedContinuousVideo> argProvider;

  public CameraFromDelayedContinuousVideoFactory(
      CameraModule module, Provider<CameraModule.DelayedContinuousVideo> argProvider) {
    assert module != null;
    this.module = module;
    assert argProvider != null;
    this.argProvider = argProvider;
  }

  @Override
  public PreviewController get() {
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null. Callers of get() therefore never receive null from this factory.
    return Preconditions.checkNotNull(
        module.providePreviewController(argProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreviewController> create(
      CameraModule module, Provider<CameraModule.DelayedContinuousVideo> argProvider) {
    return new CameraFromDelayedContinuousVideoFactory(module, argProvider);
  }
}
