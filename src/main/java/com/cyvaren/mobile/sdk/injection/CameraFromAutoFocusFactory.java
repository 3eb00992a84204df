/*
 * Hands Dagger a PreviewController built from an AutoFocus value. Each get() pulls a value from
 * the provider, passes it to the module's providePreviewController and throws if the result is
 * null.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraFromAutoFocusFactory implements Factory<PreviewController> {
  private final CameraModule module;
  private final Provider<CameraModule.AutoFocus> argProvider;

  public CameraFromAutoFocusFactory(
      CameraModule module, Provider<CameraModule.AutoFocus> argProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null module or
    // provider is stored here and fails at the first get().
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
      CameraModule module, Provider<CameraModule.AutoFocus> argProvider) {
    return new CameraFromAutoFocusFactory(module, argProvider);
  }
}
