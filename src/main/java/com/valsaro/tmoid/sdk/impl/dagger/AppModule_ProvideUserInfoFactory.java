/*
 * Supplies UserInfo to the dependency graph by calling AppModule.provideUserInfo() on each get().
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.store.UserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideUserInfoFactory implements Factory<UserInfo> {
  private final AppModule module;

  public AppModule_ProvideUserInfoFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserInfo get() {
    // Each call reaches the module afresh, and a null result throws NullPointerException with this
    // message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideUserInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInfo> create(AppModule module) {
    return new AppModule_ProvideUserInfoFactory(module);
  }
}
