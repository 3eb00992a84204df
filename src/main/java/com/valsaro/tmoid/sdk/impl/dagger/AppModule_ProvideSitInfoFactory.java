/*
 * Supplies SitInfo to the dependency graph by calling AppModule.provideSitInfo() every time get()
 * is invoked.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.store.SitInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSitInfoFactory implements Factory<SitInfo> {
  private final AppModule module;

  public AppModule_ProvideSitInfoFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SitInfo get() {
    // A null from the module throws NullPointerException carrying this message; no earlier value
    // is reused.
    return Preconditions.checkNotNull(
        module.provideSitInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SitInfo> create(AppModule module) {
    return new AppModule_ProvideSitInfoFactory(module);
  }
}
