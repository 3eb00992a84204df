/*
 * Supplies NalOverride to the dependency graph by delegating each get() call to
 * AppModule.provideNalOverride().
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.NalOverride;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNalOverrideFactory implements Factory<NalOverride> {
  private final AppModule module;

  public AppModule_ProvideNalOverrideFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NalOverride get() {
    // Nothing is cached, so each call reaches the module again; a null return throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideNalOverride(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NalOverride> create(AppModule module) {
    return new AppModule_ProvideNalOverrideFactory(module);
  }
}
