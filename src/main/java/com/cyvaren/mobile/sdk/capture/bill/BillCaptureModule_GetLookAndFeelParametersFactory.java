/*
 * Supplies LookAndFeelParameters by passing a LookAndFeelParameters from the upstream provider
 * through getLookAndFeelParameters on the module held since construction. Input and output share
 * one type. Each get() resolves the input and calls the module again.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetLookAndFeelParametersFactory implements Factory<LookAndFeelParameters> {
    private final BillCaptureModule module;
    private final Provider<LookAndFeelParameters> lookAndFeelParametersProvider;

    public BillCaptureModule_GetLookAndFeelParametersFactory(BillCaptureModule module, Provider<LookAndFeelParameters> lookAndFeelParametersProvider) {
        assert module != null;
        this.module = module;
        assert lookAndFeelParametersProvider != null;
        this.lookAndFeelParametersProvider = lookAndFeelParametersProvider;
    }

    @Override
    public LookAndFeelParameters get() {
        // If the module method returns null, checkNotNull throws a NullPointerException with this
        // message, so get() never returns null.
        return Preconditions.checkNotNull(module.getLookAndFeelParameters(lookAndFeelParametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LookAndFeelParameters> create(BillCaptureModule module, Provider<LookAndFeelParameters> lookAndFeelParametersProvider) {
        return new BillCaptureModule_GetLookAndFeelParametersFactory(module, lookAndFeelParametersProvider);
    }
}
