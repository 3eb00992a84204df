/*
 * Supplies an ExceptionResponseDeserializer by handing a RttiExceptionResponseDeserializer from
 * objProvider to module.getIExceptionResponseDeserializerRtti. Nothing is cached here, so each
 * get() call resolves the provider again and checks the module's answer for null.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIExceptionResponseDeserializerRttiFactory implements Factory<ExceptionResponseDeserializer> {
  private final PassportCaptureModule module;

  private final Provider<PassportCaptureModule.RttiExceptionResponseDeserializer> objProvider;

  public PassportCaptureModule_GetIExceptionResponseDeserializerRttiFactory(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.RttiExceptionResponseDeserializer> objProvider) {
    // Null checks apply only when assertions are enabled; with them off, a null module or provider
    // surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert objProvider != null;
    this.objProvider = objProvider;
  }

  @Override
  public ExceptionResponseDeserializer get() {
    // The provider is resolved before the module method runs, so a failure inside the provider
    // propagates before the module is consulted.
    return Preconditions.checkNotNull(module.getIExceptionResponseDeserializerRtti(objProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExceptionResponseDeserializer> create(PassportCaptureModule module, Provider<PassportCaptureModule.RttiExceptionResponseDeserializer> objProvider) {
    return new PassportCaptureModule_GetIExceptionResponseDeserializerRttiFactory(module, objProvider);
  }
}
