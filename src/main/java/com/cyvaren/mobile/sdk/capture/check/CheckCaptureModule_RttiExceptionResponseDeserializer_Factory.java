/*
 * Dagger factory for the RTTI exception response deserializer, shared as one enum constant.
 */
package com.cyvaren.mobile.sdk.capture.check;

import dagger.internal.Factory;

public enum CheckCaptureModule_RttiExceptionResponseDeserializer_Factory implements Factory<CheckCaptureModule.RttiExceptionResponseDeserializer> {
  INSTANCE;

  @Override 
  public CheckCaptureModule.RttiExceptionResponseDeserializer get() {  
    // Each get builds a new deserializer; INSTANCE holds no state, so one constant serves every
    // caller of create.
    return new CheckCaptureModule.RttiExceptionResponseDeserializer();  
  }

  public static Factory<CheckCaptureModule.RttiExceptionResponseDeserializer> create() {  
    return INSTANCE;
  }
}
