/*
 * Supplies Dagger a FocusHandler by calling the module's provideFocusHandler on each get(). It
 * needs no other dependency and throws a NullPointerException if the module returns null.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.focus.FocusHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleNonNullFactory implements Factory<FocusHandler> {
  private final CameraModule module;

  public ModuleNonNullFactory(CameraModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FocusHandler get() {
    return Preconditions.checkNotNull(
        module.provideFocusHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FocusHandler> create(CameraModule module) {
    return new ModuleNonNullFactory(module);
  }
}
