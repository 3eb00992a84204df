/*
 * Hands AppToWeb to the dependency graph; create() and the constructor bind the factory to one
 * AppModule, whose provideAppToWeb() runs on every get().
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.store.AppToWeb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppToWebFactory implements Factory<AppToWeb> {
  private final AppModule module;

  public AppModule_ProvideAppToWebFactory(AppModule module) {
    // This check runs only when Java assertions are enabled; otherwise a null module surfaces as a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public AppToWeb get() {
    return Preconditions.checkNotNull(
        module.provideAppToWeb(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppToWeb> create(AppModule module) {
    return new AppModule_ProvideAppToWebFactory(module);
  }
}
