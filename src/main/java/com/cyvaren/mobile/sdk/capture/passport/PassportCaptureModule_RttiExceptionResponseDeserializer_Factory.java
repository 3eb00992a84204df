/*
 * Supplies PassportCaptureModule.RttiExceptionResponseDeserializer objects through one enum
 * constant that serves as a stateless Dagger factory.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;

public enum PassportCaptureModule_RttiExceptionResponseDeserializer_Factory implements Factory<PassportCaptureModule.RttiExceptionResponseDeserializer> {
  INSTANCE;

  @Override
  public PassportCaptureModule.RttiExceptionResponseDeserializer get() {
    // Each call builds a new deserializer, and nothing is cached between calls.
    return new PassportCaptureModule.RttiExceptionResponseDeserializer();
  }

  public static Factory<PassportCaptureModule.RttiExceptionResponseDeserializer> create() {
    return INSTANCE;
  }
}
