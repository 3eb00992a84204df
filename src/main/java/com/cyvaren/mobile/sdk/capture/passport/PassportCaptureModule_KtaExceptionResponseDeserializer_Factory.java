/*
 * Builds a KtaExceptionResponseDeserializer with its no-argument constructor and needs no
 * dependencies.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import dagger.internal.Factory;

public enum PassportCaptureModule_KtaExceptionResponseDeserializer_Factory implements Factory<PassportCaptureModule.KtaExceptionResponseDeserializer> {
  /**
   * The single constant makes create() return one shared factory, but get() still creates a new
   * deserializer on each call.
   */
  INSTANCE;

  @Override
  public PassportCaptureModule.KtaExceptionResponseDeserializer get() {
    return new PassportCaptureModule.KtaExceptionResponseDeserializer();  }

  public static Factory<PassportCaptureModule.KtaExceptionResponseDeserializer> create() {
    return INSTANCE;
  }
}
