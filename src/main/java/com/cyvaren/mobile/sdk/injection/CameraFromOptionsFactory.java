/*
 * Supplies a PreviewController from an AutoFocusController. get() reads the controller from its
 * provider, passes it to the module's providePreviewFromController and throws a
 * NullPointerException if that returns null.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;
import com.cyvaren.mobile.sdk.focus.AutoFocusController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraFromOptionsFactory implements Factory<PreviewController> {
  private final CameraModule module;
  private final Provider<AutoFocusController> argProvider;

  public CameraFromOptionsFactory(CameraModule module, Provider<AutoFocusController> argProvider) {
    assert module != null;
    this.module = module;
    assert argProvider != null;
    this.argProvider = argProvider;
  }

  @Override
  public PreviewController get() {
    // Unlike the mode-specific factories in this package, this one calls
    // providePreviewFromController with an AutoFocusController. It does not call
    // providePreviewController with a mode object.
    return Preconditions.checkNotNull(
        module.providePreviewFromController(argProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreviewController> create(
      CameraModule module, Provider<AutoFocusController> argProvider) {
    return new CameraFromOptionsFactory(module, argProvider);
  }
}
