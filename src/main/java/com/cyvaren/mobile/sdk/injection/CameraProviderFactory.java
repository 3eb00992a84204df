/*
 * Supplies Dagger a CameraController. get() reads a FocusCameraController from the provider,
 * passes it to the module's provideCameraController and rejects a null result with a
 * NullPointerException.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.CameraController;
import com.cyvaren.mobile.sdk.focus.FocusCameraController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraProviderFactory implements Factory<CameraController> {
  private final CameraModule module;
  private final Provider<FocusCameraController> argProvider;

  public CameraProviderFactory(CameraModule module, Provider<FocusCameraController> argProvider) {
    assert module != null;
    this.module = module;
    assert argProvider != null;
    this.argProvider = argProvider;
  }

  @Override
  public CameraController get() {
    // The FocusCameraController is fetched from the provider on every call, not once at
    // construction. Any scoping or reuse of it is therefore decided by that provider.
    return Preconditions.checkNotNull(
        module.provideCameraController(argProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CameraController> create(
      CameraModule module, Provider<FocusCameraController> argProvider) {
    return new CameraProviderFactory(module, argProvider);
  }
}
