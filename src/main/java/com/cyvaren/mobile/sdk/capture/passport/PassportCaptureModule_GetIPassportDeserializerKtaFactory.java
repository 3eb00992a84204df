/*
 * Supplies an IPassportDeserializer by passing a Context and a RttiPassportExtractor, each taken
 * from its own provider, to module.getIPassportDeserializerKta. All three references are fixed at
 * construction, and each get() call resolves both providers again before the module runs.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIPassportDeserializerKtaFactory implements Factory<IPassportDeserializer> {
  private final PassportCaptureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RttiPassportExtractor> objProvider;

  public PassportCaptureModule_GetIPassportDeserializerKtaFactory(
      PassportCaptureModule module,
      Provider<Context> contextProvider,
      Provider<RttiPassportExtractor> objProvider) {
    // All three checks run only when assertions are enabled; otherwise nulls are stored without
    // complaint.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public IPassportDeserializer get() {
    // Java evaluates arguments left to right, so contextProvider is resolved before objProvider; a
    // null module result raises NullPointerException with this message.
    return Preconditions.checkNotNull(module.getIPassportDeserializerKta(contextProvider.get(), objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same three arguments as the constructor and performs no extra work.
   */
  public static Factory<IPassportDeserializer> create(
      PassportCaptureModule module,
      Provider<Context> contextProvider,
      Provider<RttiPassportExtractor> objProvider) {
    return new PassportCaptureModule_GetIPassportDeserializerKtaFactory(module, contextProvider, objProvider);
  }
}
