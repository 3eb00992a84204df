/*
 * Produces a FieldStore by resolving the RttiJsonSource provider and passing the value to
 * getIJsonExactionHelperRtti on the module fixed at construction. No result is cached, so every
 * get() repeats both steps.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.extraction.FieldStore;
import com.cyvaren.mobile.sdk.rtti.RttiJsonSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetIJsonExactionHelperRttiFactory implements Factory<FieldStore> {
    private final BillCaptureModule module;
    private final Provider<RttiJsonSource> helperSourceProvider;

    public BillCaptureModule_GetIJsonExactionHelperRttiFactory(BillCaptureModule module, Provider<RttiJsonSource> helperSourceProvider) {
        assert module != null;
        this.module = module;
        assert helperSourceProvider != null;
        this.helperSourceProvider = helperSourceProvider;
    }

    @Override
    public FieldStore get() {
        // A null from the module method is turned into a NullPointerException with this message,
        // so get() never yields null.
        return Preconditions.checkNotNull(module.getIJsonExactionHelperRtti(helperSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FieldStore> create(BillCaptureModule module, Provider<RttiJsonSource> helperSourceProvider) {
        return new BillCaptureModule_GetIJsonExactionHelperRttiFactory(module, helperSourceProvider);
    }
}
