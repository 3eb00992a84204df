/*
 * Supplies NetworkTimeUtil to the dependency graph; note the module method here is
 * providesNetworkTimeUtil(), spelled with an s, called on each get().
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesNetworkTimeUtilFactory implements Factory<NetworkTimeUtil> {
  private final AppModule module;

  public AppModule_ProvidesNetworkTimeUtilFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkTimeUtil get() {
    // No result is cached in this factory; a null from the module throws NullPointerException
    // carrying the message below.
    return Preconditions.checkNotNull(
        module.providesNetworkTimeUtil(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkTimeUtil> create(AppModule module) {
    return new AppModule_ProvidesNetworkTimeUtilFactory(module);
  }
}
