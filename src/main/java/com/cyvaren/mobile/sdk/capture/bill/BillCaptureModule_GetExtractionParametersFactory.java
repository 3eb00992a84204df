/*
 * Supplies ExtractionParameters: each get() resolves the upstream ExtractionParameters provider
 * and passes that value through getExtractionParameters on the module given at construction. This
 * class stores no result, so every get() repeats both calls.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetExtractionParametersFactory implements Factory<ExtractionParameters> {
    private final BillCaptureModule module;
    private final Provider<ExtractionParameters> extractionParametersProvider;

    public BillCaptureModule_GetExtractionParametersFactory(BillCaptureModule module, Provider<ExtractionParameters> extractionParametersProvider) {
        assert module != null;
        this.module = module;
        assert extractionParametersProvider != null;
        this.extractionParametersProvider = extractionParametersProvider;
    }

    @Override
    public ExtractionParameters get() {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the module
        // method returns null, so callers never receive null from get().
        return Preconditions.checkNotNull(module.getExtractionParameters(extractionParametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExtractionParameters> create(BillCaptureModule module, Provider<ExtractionParameters> extractionParametersProvider) {
        return new BillCaptureModule_GetExtractionParametersFactory(module, extractionParametersProvider);
    }
}
