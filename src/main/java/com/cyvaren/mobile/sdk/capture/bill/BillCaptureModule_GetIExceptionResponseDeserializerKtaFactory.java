/*
 * Turns a BillCaptureModule.KtaExceptionDeserializer into an ExceptionResponseDeserializer. get()
 * resolves the source provider and hands the value to getIExceptionResponseDeserializerKta on the
 * module given at construction. Nothing is stored between calls, so each get() resolves the source
 * and calls the module again.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.extraction.ExceptionResponseDeserializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIExceptionResponseDeserializerKtaFactory implements Factory<ExceptionResponseDeserializer> {
    private final BillCaptureModule module;
    private final Provider<BillCaptureModule.KtaExceptionDeserializer> sourceProvider;

    public BillCaptureModule_GetIExceptionResponseDeserializerKtaFactory(BillCaptureModule module, Provider<BillCaptureModule.KtaExceptionDeserializer> sourceProvider) {
        assert module != null;
        this.module = module;
        assert sourceProvider != null;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public ExceptionResponseDeserializer get() {
        // A null result from the module makes checkNotNull throw a NullPointerException with this
        // message, so get() never returns null.
        return Preconditions.checkNotNull(module.getIExceptionResponseDeserializerKta(sourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExceptionResponseDeserializer> create(BillCaptureModule module, Provider<BillCaptureModule.KtaExceptionDeserializer> sourceProvider) {
        return new BillCaptureModule_GetIExceptionResponseDeserializerKtaFactory(module, sourceProvider);
    }
}
