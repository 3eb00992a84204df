/*
 * Builds an IBillDeserializer through getIBillDeserializerRtti on the module kept from
 * construction. Each get() supplies it a Context and a RttiBillExtractor, resolved from their
 * providers in that order. Because this class caches nothing, every call resolves both inputs and
 * calls the module method anew.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIBillDeserializerRttiFactory implements Factory<IBillDeserializer> {
    private final BillCaptureModule module;
    private final Provider<Context> contextProvider;
    private final Provider<RttiBillExtractor> rttiBillExtractorProvider;

    public BillCaptureModule_GetIBillDeserializerRttiFactory(BillCaptureModule module, Provider<Context> contextProvider, Provider<RttiBillExtractor> rttiBillExtractorProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert rttiBillExtractorProvider != null;
        this.rttiBillExtractorProvider = rttiBillExtractorProvider;
    }

    @Override
    public IBillDeserializer get() {
        // If the module method returns null, checkNotNull throws a NullPointerException with this
        // message rather than passing the null on.
        return Preconditions.checkNotNull(module.getIBillDeserializerRtti(contextProvider.get(), rttiBillExtractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IBillDeserializer> create(BillCaptureModule module, Provider<Context> contextProvider, Provider<RttiBillExtractor> rttiBillExtractorProvider) {
        return new BillCaptureModule_GetIBillDeserializerRttiFactory(module, contextProvider, rttiBillExtractorProvider);
    }
}
