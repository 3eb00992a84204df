/*
 * Supplies an ExceptionResponseDeserializer from module.getOnDeviceExceptionResponseDeserializer,
 * which takes no arguments. The module is therefore the only dependency, and each get() call
 * invokes that method again.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory implements Factory<ExceptionResponseDeserializer> {
  private final PassportCaptureModule module;

  public PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory(PassportCaptureModule module) {
    // Enforced only with assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ExceptionResponseDeserializer get() {
    // Null from the module is refused with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.getOnDeviceExceptionResponseDeserializer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExceptionResponseDeserializer> create(PassportCaptureModule module) {
    return new PassportCaptureModule_GetOnDeviceExceptionResponseDeserializerFactory(module);
  }
}
