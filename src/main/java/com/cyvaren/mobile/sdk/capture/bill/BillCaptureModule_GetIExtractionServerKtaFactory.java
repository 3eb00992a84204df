/*
 * Provides an ExtractionService by passing the KtaBillExtractor obtained from its provider to
 * getIExtractionServerKta on the module held since construction. This class keeps no result, so
 * each get() repeats both steps.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.extraction.ExtractionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIExtractionServerKtaFactory implements Factory<ExtractionService> {
    private final BillCaptureModule module;
    private final Provider<KtaBillExtractor> ktaBillExtractorProvider;

    public BillCaptureModule_GetIExtractionServerKtaFactory(BillCaptureModule module, Provider<KtaBillExtractor> ktaBillExtractorProvider) {
        assert module != null;
        this.module = module;
        assert ktaBillExtractorProvider != null;
        this.ktaBillExtractorProvider = ktaBillExtractorProvider;
    }

    @Override
    public ExtractionService get() {
        // A null returned by the module becomes a NullPointerException with this message rather
        // than a null service.
        return Preconditions.checkNotNull(module.getIExtractionServerKta(ktaBillExtractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExtractionService> create(BillCaptureModule module, Provider<KtaBillExtractor> ktaBillExtractorProvider) {
        return new BillCaptureModule_GetIExtractionServerKtaFactory(module, ktaBillExtractorProvider);
    }
}
