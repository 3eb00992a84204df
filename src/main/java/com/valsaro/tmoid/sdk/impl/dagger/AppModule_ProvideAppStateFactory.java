/*
 * Supplies the store State to the dependency graph by asking AppModule.provideAppState() on each
 * get() call.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.store.State;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppStateFactory implements Factory<State> {
  private final AppModule module;

  public AppModule_ProvideAppStateFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public State get() {
    // The module is called anew every time, and a null result fails here with NullPointerException
    // rather than later at the point of use.
    return Preconditions.checkNotNull(
        module.provideAppState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<State> create(AppModule module) {
    return new AppModule_ProvideAppStateFactory(module);
  }
}
