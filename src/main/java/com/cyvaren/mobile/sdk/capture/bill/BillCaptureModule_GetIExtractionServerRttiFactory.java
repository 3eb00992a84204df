/*
 * Provides an ExtractionService by passing the RttiBillExtractor from its provider to
 * getIExtractionServerRtti on the module kept from construction. This class keeps no result, so
 * each get() resolves the extractor and calls the module again.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIExtractionServerRttiFactory implements Factory<ExtractionService> {
    private final BillCaptureModule module;
    private final Provider<RttiBillExtractor> rttiBillExtractorProvider;

    public BillCaptureModule_GetIExtractionServerRttiFactory(BillCaptureModule module, Provider<RttiBillExtractor> rttiBillExtractorProvider) {
        assert module != null;
        this.module = module;
        assert rttiBillExtractorProvider != null;
        this.rttiBillExtractorProvider = rttiBillExtractorProvider;
    }

    @Override
    public ExtractionService get() {
        // If the module returns null, checkNotNull throws a NullPointerException with this message
        // instead of returning a null service.
        return Preconditions.checkNotNull(module.getIExtractionServerRtti(rttiBillExtractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExtractionService> create(BillCaptureModule module, Provider<RttiBillExtractor> rttiBillExtractorProvider) {
        return new BillCaptureModule_GetIExtractionServerRttiFactory(module, rttiBillExtractorProvider);
    }
}
