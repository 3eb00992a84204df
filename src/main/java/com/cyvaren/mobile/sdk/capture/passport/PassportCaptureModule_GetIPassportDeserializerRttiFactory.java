/*
 * Supplies an IPassportDeserializer by passing a Context and a RttiPassportExtractor from their
 * providers to module.getIPassportDeserializerRtti. Nothing is cached, so every get() call
 * resolves both providers and invokes the module again.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIPassportDeserializerRttiFactory implements Factory<IPassportDeserializer> {
  private final PassportCaptureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RttiPassportExtractor> objProvider;

  public PassportCaptureModule_GetIPassportDeserializerRttiFactory(
      PassportCaptureModule module,
      Provider<Context> contextProvider,
      Provider<RttiPassportExtractor> objProvider) {
    // These assertions are active only with assertions enabled; otherwise a null argument shows up
    // as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public IPassportDeserializer get() {
    // contextProvider.get() runs before objProvider.get(), following Java's left-to-right argument
    // order, and a null result is rejected with this message.
    return Preconditions.checkNotNull(module.getIPassportDeserializerRtti(contextProvider.get(), objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Simply forwards all three arguments to the constructor.
   */
  public static Factory<IPassportDeserializer> create(
      PassportCaptureModule module,
      Provider<Context> contextProvider,
      Provider<RttiPassportExtractor> objProvider) {
    return new PassportCaptureModule_GetIPassportDeserializerRttiFactory(module, contextProvider, objProvider);
  }
}
