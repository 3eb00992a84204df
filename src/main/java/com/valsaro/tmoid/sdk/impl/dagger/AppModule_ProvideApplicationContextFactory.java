/*
 * Supplies the application Context held by an AppModule through that module's
 * provideApplicationContext.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application Context from AppModule.provideApplicationContext().
 */
public final class AppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from the module fails here with the given message instead of reaching an injected
    // field.
    return Preconditions.checkNotNull(
        module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }
}
