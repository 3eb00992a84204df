/*
 * Exposes BillParameters under the IParameters type. get() resolves the BillParameters provider
 * and passes the value to getIParameters on the module kept from construction, and it repeats both
 * steps on every call.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIParametersFactory implements Factory<IParameters> {
    private final BillCaptureModule module;
    private final Provider<BillParameters> billParametersProvider;

    public BillCaptureModule_GetIParametersFactory(BillCaptureModule module, Provider<BillParameters> billParametersProvider) {
        assert module != null;
        this.module = module;
        assert billParametersProvider != null;
        this.billParametersProvider = billParametersProvider;
    }

    @Override
    public IParameters get() {
        // checkNotNull throws a NullPointerException with this message when the module returns
        // null, so no null IParameters leaves get().
        return Preconditions.checkNotNull(module.getIParameters(billParametersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IParameters> create(BillCaptureModule module, Provider<BillParameters> billParametersProvider) {
        return new BillCaptureModule_GetIParametersFactory(module, billParametersProvider);
    }
}
