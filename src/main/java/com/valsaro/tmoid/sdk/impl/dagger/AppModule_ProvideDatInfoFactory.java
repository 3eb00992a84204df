/*
 * Supplies DatInfo to the dependency graph through AppModule.provideDatInfo(), which is called
 * anew on each get().
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.store.DatInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDatInfoFactory implements Factory<DatInfo> {
  private final AppModule module;

  public AppModule_ProvideDatInfoFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DatInfo get() {
    // A null from the module throws NullPointerException here; the factory keeps no copy of
    // earlier results.
    return Preconditions.checkNotNull(
        module.provideDatInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatInfo> create(AppModule module) {
    return new AppModule_ProvideDatInfoFactory(module);
  }
}
