/*
 * Supplies RemTransaction to the dependency graph; each get() calls
 * AppModule.provideRemTransaction() on the module passed at construction.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideRemTransactionFactory implements Factory<RemTransaction> {
  private final AppModule module;

  public AppModule_ProvideRemTransactionFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RemTransaction get() {
    // Whether callers share one transaction object depends on the module method, since this
    // factory stores no result; null fails with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRemTransaction(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RemTransaction> create(AppModule module) {
    return new AppModule_ProvideRemTransactionFactory(module);
  }
}
