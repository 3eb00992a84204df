/*
 * Stateless singleton factory that builds a new KtaExceptionResponseDeserializer on each get();
 * create() always returns the one INSTANCE, so callers share the factory but not the deserializer.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import dagger.internal.Factory;

public enum BillCaptureModule_KtaExceptionResponseDeserializer_Factory implements Factory<BillCaptureModule.KtaExceptionResponseDeserializer> {
    INSTANCE;
    
    @Override
    public BillCaptureModule.KtaExceptionResponseDeserializer get() {
        return new BillCaptureModule.KtaExceptionResponseDeserializer();
    }
    
    public static Factory<BillCaptureModule.KtaExceptionResponseDeserializer> create() {
        return INSTANCE;
    }
}
