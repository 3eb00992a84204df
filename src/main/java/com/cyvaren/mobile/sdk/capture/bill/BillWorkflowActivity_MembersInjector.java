/*
 * Sets a BillWorkflowActivity's _parameters field from an IParameters provider, asking the
 * provider again on every injection rather than caching a value.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillWorkflowActivity_MembersInjector implements MembersInjector<BillWorkflowActivity> {
    private final Provider<IParameters> parametersProvider;
    
    public BillWorkflowActivity_MembersInjector(final Provider<IParameters> _parametersProvider) {
        assert _parametersProvider != null;
        this.parametersProvider = _parametersProvider;
    }
    
    public static MembersInjector<BillWorkflowActivity> create(final Provider<IParameters> _parametersProvider) {
        return new BillWorkflowActivity_MembersInjector(_parametersProvider);
    }
    
    @Override
    public void injectMembers(final BillWorkflowActivity instance) {
        // A null activity is rejected with a NullPointerException before the provider is
        // consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance._parameters = this.parametersProvider.get();
        }
    }
    
    /**
     * Static form for injecting just this field; it skips the null check, so a null instance fails
     * on the field write after the provider has already been asked.
     */
    public static void inject_parameters(final BillWorkflowActivity instance, final Provider<IParameters> _parametersProvider) {
        instance._parameters = _parametersProvider.get();
    }
}
