/*
 * Supplies the RTTI URI string from BillCaptureModule to the dependency graph, asking the module
 * again on every get() call rather than caching the value.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BillCaptureModule_GetUriRttiFactory implements Factory<String> {
    private final BillCaptureModule module;
    
    public BillCaptureModule_GetUriRttiFactory(final BillCaptureModule _module) {
        assert _module != null;
        this.module = _module;
    }
    
    @Override
    public String get() {
        // A null from getUriRtti() is turned into a NullPointerException with this message, so
        // callers never receive null.
        return Preconditions.checkNotNull(this.module.getUriRtti(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    public static Factory<String> create(final BillCaptureModule _module) {
        return new BillCaptureModule_GetUriRttiFactory(_module);
    }
}
