/*
 * Supplies AuthCode to the dependency graph by calling AppModule.provideAuthCode() each time get()
 * is invoked.
 */
package com.valsaro.tmoid.sdk.impl.dagger;

import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAuthCodeFactory implements Factory<AuthCode> {
  private final AppModule module;

  public AppModule_ProvideAuthCodeFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AuthCode get() {
    // Preconditions.checkNotNull turns a null provider result into a NullPointerException carrying
    // this message, so consumers never receive null.
    return Preconditions.checkNotNull(
        module.provideAuthCode(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthCode> create(AppModule module) {
    return new AppModule_ProvideAuthCodeFactory(module);
  }
}
