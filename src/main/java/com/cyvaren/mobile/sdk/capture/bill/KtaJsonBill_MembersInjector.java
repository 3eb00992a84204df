/*
 * Injects the FieldStore that a KtaJsonBill keeps in _jsonExactionHelper, fetching it from the
 * provider on each injection.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.extraction.FieldStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KtaJsonBill_MembersInjector implements MembersInjector<KtaJsonBill> {
    private final Provider<FieldStore> jsonExactionHelperProvider;
    
    public KtaJsonBill_MembersInjector(final Provider<FieldStore> _jsonExactionHelperProvider) {
        assert _jsonExactionHelperProvider != null;
        this.jsonExactionHelperProvider = _jsonExactionHelperProvider;
    }
    
    public static MembersInjector<KtaJsonBill> create(final Provider<FieldStore> _jsonExactionHelperProvider) {
        return new KtaJsonBill_MembersInjector(_jsonExactionHelperProvider);
    }
    
    @Override
    public void injectMembers(final KtaJsonBill instance) {
        // Null targets are refused up front with a NullPointerException that names the cause, so
        // the provider is never called for them.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance._jsonExactionHelper = this.jsonExactionHelperProvider.get();
        }
    }
    
    /**
     * Static single-field form with no null check; callers must pass a non-null instance, or the
     * write throws after the provider has already been asked.
     */
    public static void inject_jsonExactionHelper(final KtaJsonBill instance, final Provider<FieldStore> _jsonExactionHelperProvider) {
        instance._jsonExactionHelper = _jsonExactionHelperProvider.get();
    }
}
