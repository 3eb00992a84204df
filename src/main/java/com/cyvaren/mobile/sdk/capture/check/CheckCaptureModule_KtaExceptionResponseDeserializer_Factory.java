/*
 * Dagger factory for the KTA exception response deserializer, shared as one enum constant.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.internal.Factory;

public enum CheckCaptureModule_KtaExceptionResponseDeserializer_Factory implements Factory<CheckCaptureModule.KtaExceptionResponseDeserializer> {
  INSTANCE;

  @Override 
  public CheckCaptureModule.KtaExceptionResponseDeserializer get() {  
    // Each get builds a new deserializer; INSTANCE holds no state, so one constant serves every
    // caller.
    return new CheckCaptureModule.KtaExceptionResponseDeserializer();  
  }

  public static Factory<CheckCaptureModule.KtaExceptionResponseDeserializer> create() {  
    return INSTANCE;
  }
}
