/*
 * Supplies an ICheckDeserializer through the module method getICheckDeserializerRtti. It takes a
 * Context and a RttiCheckExtractor from their providers on each get(). The module's result is
 * checked for null, and a null throws NullPointerException with the stated message.
 */
package com.cyvaren.mobile.sdk.capture.check;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetICheckDeserializerRttiFactory implements Factory<ICheckDeserializer> {
  private final CheckCaptureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RttiCheckExtractor> extractorProvider;

  /**
   * Both providers and the module are asserted non-null only when assertions are enabled.
   * Otherwise a null field surfaces as an exception when get() runs.
   */
  public CheckCaptureModule_GetICheckDeserializerRttiFactory(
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
    // The context is fetched first, then the extractor, then the module is called. Nothing is
    // cached here, so each get() repeats all three steps.
    return Preconditions.checkNotNull(
            module.getICheckDeserializerRtti(contextProvider.get(), extractorProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICheckDeserializer> create(
      CheckCaptureModule module,
      Provider<Context> contextProvider,
      Provider<RttiCheckExtractor> extractorProvider) {
    return new CheckCaptureModule_GetICheckDeserializerRttiFactory(module, contextProvider, extractorProvider);
  }
}
