/*
 * Builds an IBillDeserializer through getIBillDeserializerKta on the module fixed at construction.
 * Each get() feeds it a Context and a RttiBillExtractor taken from their providers. The two inputs
 * are resolved again on every call, left to right: the Context first, then the extractor. No
 * result is kept.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIBillDeserializerKtaFactory implements Factory<IBillDeserializer> {
    private final BillCaptureModule module;
    private final Provider<Context> contextProvider;
    private final Provider<RttiBillExtractor> rttiBillExtractorProvider;

    public BillCaptureModule_GetIBillDeserializerKtaFactory(BillCaptureModule module, Provider<Context> contextProvider, Provider<RttiBillExtractor> rttiBillExtractorProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert rttiBillExtractorProvider != null;
        this.rttiBillExtractorProvider = rttiBillExtractorProvider;
    }

    @Override
    public IBillDeserializer get() {
        // A null from the module method becomes a NullPointerException carrying this message
        // instead of being returned.
        return Preconditions.checkNotNull(module.getIBillDeserializerKta(contextProvider.get(), rttiBillExtractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IBillDeserializer> create(BillCaptureModule module, Provider<Context> contextProvider, Provider<RttiBillExtractor> rttiBillExtractorProvider) {
        return new BillCaptureModule_GetIBillDeserializerKtaFactory(module, contextProvider, rttiBillExtractorProvider);
    }
}
