/*
 * Produces a FieldStore by resolving the KtaJsonSource provider and passing the value to
 * getIJsonExactionHelperKta on the module fixed at construction. Each get() repeats both steps,
 * since nothing is cached here.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.kta.KtaJsonSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIJsonExactionHelperKtaFactory implements Factory<FieldStore> {
    private final BillCaptureModule module;
    private final Provider<KtaJsonSource> helperSourceProvider;

    public BillCaptureModule_GetIJsonExactionHelperKtaFactory(BillCaptureModule module, Provider<KtaJsonSource> helperSourceProvider) {
        assert module != null;
        this.module = module;
        assert helperSourceProvider != null;
        this.helperSourceProvider = helperSourceProvider;
    }

    @Override
    public FieldStore get() {
        // A null from the module method is turned into a NullPointerException with this message,
        // so get() never yields null.
        return Preconditions.checkNotNull(module.getIJsonExactionHelperKta(helperSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FieldStore> create(BillCaptureModule module, Provider<KtaJsonSource> helperSourceProvider) {
        return new BillCaptureModule_GetIJsonExactionHelperKtaFactory(module, helperSourceProvider);
    }
}
