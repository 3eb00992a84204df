/*
 * Stateless singleton factory that builds a new RttiExceptionResponseDeserializer on each get();
 * create() always returns the one INSTANCE, so callers share the factory but not the deserializer.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import dagger.internal.Factory;

public enum BillCaptureModule_RttiExceptionResponseDeserializer_Factory implements Factory<BillCaptureModule.RttiExceptionResponseDeserializer> {
    INSTANCE;
    
    @Override
    public BillCaptureModule.RttiExceptionResponseDeserializer get() {
        return new BillCaptureModule.RttiExceptionResponseDeserializer();
    }
    
    public static Factory<BillCaptureModule.RttiExceptionResponseDeserializer> create() {
        return INSTANCE;
    }
}
