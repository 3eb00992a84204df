/*
 * Supplies a String from getUriKta on the module held since construction, with no other inputs.
 * Each get() calls the module again and throws a NullPointerException with a fixed message if the
 * result is null.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BillCaptureModule_GetUriKtaFactory implements Factory<String> {
    private final BillCaptureModule module;

    public BillCaptureModule_GetUriKtaFactory(BillCaptureModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public String get() {
        return Preconditions.checkNotNull(module.getUriKta(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(BillCaptureModule module) {
        return new BillCaptureModule_GetUriKtaFactory(module);
    }
}
