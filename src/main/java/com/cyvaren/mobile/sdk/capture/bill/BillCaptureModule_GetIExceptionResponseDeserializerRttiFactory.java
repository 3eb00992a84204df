/*
 * Turns a BillCaptureModule.RttiExceptionDeserializer into an ExceptionResponseDeserializer. get()
 * resolves the source provider and passes the value to getIExceptionResponseDeserializerRtti on
 * the module held since construction. No value is cached, so every get() repeats both the
 * resolution and the module call.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIExceptionResponseDeserializerRttiFactory implements Factory<ExceptionResponseDeserializer> {
    private final BillCaptureModule module;
    private final Provider<BillCaptureModule.RttiExceptionDeserializer> sourceProvider;

    public BillCaptureModule_GetIExceptionResponseDeserializerRttiFactory(BillCaptureModule module, Provider<BillCaptureModule.RttiExceptionDeserializer> sourceProvider) {
        assert module != null;
        this.module = module;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public ExceptionResponseDeserializer get() {
        // A null result from the module makes checkNotNull throw a NullPointerException with this
        // message, so get() never returns null.
        return Preconditions.checkNotNull(module.getIExceptionResponseDeserializerRtti(sourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExceptionResponseDeserializer> create(BillCaptureModule module, Provider<BillCaptureModule.RttiExceptionDeserializer> sourceProvider) {
        return new BillCaptureModule_GetIExceptionResponseDeserializerRttiFactory(module, sourceProvider);
    }
}
