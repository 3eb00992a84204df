/*
 * Supplies the Store typed on AppAction and State to the dependency graph, delegating each get()
 * call to AppModule.provideStore().
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStoreFactory implements Factory<Store<AppAction, State>> {
  private final AppModule module;

  public AppModule_ProvideStoreFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Store<AppAction, State> get() {
    // This factory keeps no instance, so whether consumers share one store rests entirely on the
    // module method; a null return throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Store<AppAction, State>> create(AppModule module) {
    return new AppModule_ProvideStoreFactory(module);
  }
}
