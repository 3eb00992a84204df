/*
 * Supplies an ICheckDeserializer by calling getICheckDeserializerKta on the module. It passes a
 * Context and a RttiCheckExtractor, each taken fresh from its provider on every get(). A null
 * result from the module becomes a NullPointerException carrying the stated message.
 */
package com.cyvaren.mobile.sdk.capture.check;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetICheckDeserializerKtaFactory implements Factory<ICheckDeserializer> {
  private final CheckCaptureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RttiCheckExtractor> extractorProvider;

  public CheckCaptureModule_GetICheckDeserializerKtaFactory(
      CheckCaptureModule module,
      Provider<Context> contextProvider,
      Provider<RttiCheckExtractor> extractorProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert extractorProvider != null;
    this.extractorProvider = extractorProvider;
  }

  @Override
  public ICheckDeserializer get() {
    // Java evaluates arguments left to right, so the context provider runs before the extractor
    // provider, and both run before the module method. An exception from any of them propagates
    // out of get().
    return Preconditions.checkNotNull(
            module.getICheckDeserializerKta(contextProvider.get(), extractorProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static route to the constructor. It adds no checks beyond the constructor's asserts.
   */
  public static Factory<ICheckDeserializer> create(
      CheckCaptureModule module,
      Provider<Context> contextProvider,
      Provider<RttiCheckExtractor> extractorProvider) {
    return new CheckCaptureModule_GetICheckDeserializerKtaFactory(module, contextProvider, extractorProvider);
  }
}
