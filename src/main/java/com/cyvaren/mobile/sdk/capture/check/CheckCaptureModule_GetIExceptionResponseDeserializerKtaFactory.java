/*
 * Supplies an ExceptionResponseDeserializer by passing a
 * CheckCaptureModule.KtaExceptionResponseDeserializer from deserializerProvider to the module's
 * getIExceptionResponseDeserializerKta. The module's result is returned as the general interface
 * type. A null result throws NullPointerException with the given message.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetIExceptionResponseDeserializerKtaFactory implements Factory<ExceptionResponseDeserializer> {
  private final CheckCaptureModule module;

  /**
   * The provider's type is the nested Kta deserializer class, while get() returns the wider
   * ExceptionResponseDeserializer interface.
   */
  private final Provider<CheckCaptureModule.KtaExceptionResponseDeserializer> deserializerProvider;

  public CheckCaptureModule_GetIExceptionResponseDeserializerKtaFactory(
      CheckCaptureModule module,
      Provider<CheckCaptureModule.KtaExceptionResponseDeserializer> deserializerProvider) {
    assert module != null;
    this.module = module;
    assert deserializerProvider != null;
    this.deserializerProvider = deserializerProvider;
  }

  @Override
  public ExceptionResponseDeserializer get() {
    // The provider is queried before the module runs, on every call. A null from the module is
    // turned into an exception here, not left for the consumer to find.
    return Preconditions.checkNotNull(
            module.getIExceptionResponseDeserializerKta(deserializerProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExceptionResponseDeserializer> create(
      CheckCaptureModule module,
      Provider<CheckCaptureModule.KtaExceptionResponseDeserializer> deserializerProvider) {
    return new CheckCaptureModule_GetIExceptionResponseDeserializerKtaFactory(module, deserializerProvider);
  }
}
