/*
 * Supplies AccessToken to the dependency graph by calling AppModule.provideAccessToken() each time
 * get() is invoked.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.AccessToken;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAccessTokenFactory implements Factory<AccessToken> {
  private final AppModule module;

  public AppModule_ProvideAccessTokenFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AccessToken get() {
    // No result is cached here; a null from the module throws NullPointerException with this
    // message instead of reaching callers.
    return Preconditions.checkNotNull(
        module.provideAccessToken(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccessToken> create(AppModule module) {
    return new AppModule_ProvideAccessTokenFactory(module);
  }
}
