/*
 * Sets the _jsonExactionHelper field of a RttiJsonPassport to a FieldStore taken from a Dagger
 * Provider. The provider is stored once at construction. It is asked again on every injectMembers
 * call, so each injection receives whatever instance the provider returns at that moment.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.extraction.FieldStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RttiJsonPassport_MembersInjector implements MembersInjector<RttiJsonPassport> {
    private final Provider<FieldStore> jsonExactionHelperProvider;

    public RttiJsonPassport_MembersInjector(Provider<FieldStore> _jsonExactionHelperProvider) {
        // This check runs only when JVM assertions are enabled; otherwise a null provider is
        // stored and only surfaces when get() is called during injection.
        assert _jsonExactionHelperProvider != null;
        this.jsonExactionHelperProvider = _jsonExactionHelperProvider;
    }

    public static MembersInjector<RttiJsonPassport> create(Provider<FieldStore> _jsonExactionHelperProvider) {
        return new RttiJsonPassport_MembersInjector(_jsonExactionHelperProvider);
    }

    @Override
    public void injectMembers(RttiJsonPassport instance) {
        // A null target is rejected before the provider is queried, so no FieldStore is requested
        // for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance._jsonExactionHelper = jsonExactionHelperProvider.get();
    }

    /**
     * This static variant uses the provider passed in rather than the stored one and has no null
     * check, so a null instance fails at the field assignment.
     */
    public static void inject_jsonExactionHelper(RttiJsonPassport instance, Provider<FieldStore> _jsonExactionHelperProvider) {
        instance._jsonExactionHelper = _jsonExactionHelperProvider.get();
    }
}
