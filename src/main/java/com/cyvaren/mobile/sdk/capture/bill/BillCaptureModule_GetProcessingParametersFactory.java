/*
 * Supplies ProcessingParameters by resolving the upstream ProcessingParameters provider and
 * passing that value through getProcessingParameters on the module given at construction. Input
 * and output share one type, and every get() repeats both steps.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetProcessingParametersFactory implements Factory<ProcessingParameters> {
    private final BillCaptureModule module;
    private final Provider<ProcessingParameters> processingParametersProvider;

    public BillCaptureModule_GetProcessingParametersFactory(BillCaptureModule module, Provider<ProcessingParameters> processingParametersProvider) {
        assert module != null;
        this.module = module;
        assert processingParametersProvider != null;
        this.processingParametersProvider = processingParametersProvider;
    }

    @Override
    public ProcessingParameters get() {
        // A null result from the module is rejected by checkNotNull with a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(module.getProcessingParameters(processingParametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProcessingParameters> create(BillCaptureModule module, Provider<ProcessingParameters> processingParametersProvider) {
        return new BillCaptureModule_GetProcessingParametersFactory(module, processingParametersProvider);
    }
}
