/*
 * Supplies a PreviewController for the MacroFocus mode. Each get() reads a MacroFocus from the
 * provider, passes it to the module's providePreviewController and rejects a null result with a
 * NullPointerException.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk._internal.camera.PreviewController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CameraFromMacroFocusFactory implements Factory<PreviewController> {
  private final CameraModule module;
  private final Provider<CameraModule.MacroFocus> argProvider;

  /**
   * The factory keeps only these two references and no other state. It never holds a controller
   * between calls.
   */
  public CameraFromMacroFocusFactory(
      CameraModule module, Provider<CameraModule.MacroFocus> argProvider) {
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
      CameraModule module, Provider<CameraModule.MacroFocus> argProvider) {
    return new CameraFromMacroFocusFactory(module, argProvider);
  }
}
