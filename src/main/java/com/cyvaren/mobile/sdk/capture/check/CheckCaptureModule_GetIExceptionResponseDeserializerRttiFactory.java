/*
 * Supplies an ExceptionResponseDeserializer by passing a
 * CheckCaptureModule.RttiExceptionResponseDeserializer from deserializerProvider to the module's
 * getIExceptionResponseDeserializerRtti. The result is returned as the interface type. If the
 * module returns null, get() throws NullPointerException with the stated message.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckCaptureModule_GetIExceptionResponseDeserializerRttiFactory implements Factory<ExceptionResponseDeserializer> {
  private final CheckCaptureModule module;

  /**
   * Provides the nested Rtti deserializer class. The module, not this factory, decides how it
   * becomes the interface that is returned.
   */
  private final Provider<CheckCaptureModule.RttiExceptionResponseDeserializer> deserializerProvider;

  public CheckCaptureModule_GetIExceptionResponseDeserializerRttiFactory(
      CheckCaptureModule module,
      Provider<CheckCaptureModule.RttiExceptionResponseDeserializer> deserializerProvider) {
    assert module != null;
    this.module = module;
    assert deserializerProvider != null;
    this.deserializerProvider = deserializerProvider;
  }

  @Override
  public ExceptionResponseDeserializer get() {
    // Each get() asks the provider again and then calls the module. Nothing is cached between
    // calls.
    return Preconditions.checkNotNull(
            module.getIExceptionResponseDeserializerRtti(deserializerProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExceptionResponseDeserializer> create(
      CheckCaptureModule module,
      Provider<CheckCaptureModule.RttiExceptionResponseDeserializer> deserializerProvider) {
    return new CheckCaptureModule_GetIExceptionResponseDeserializerRttiFactory(module, deserializerProvider);
  }
}
