/*
 * Sets InternetChangeListener's networkTimeUtil field from a Dagger Provider. injectMembers
 * rejects a null listener and asks the provider once per call. The static injectNetworkTimeUtil
 * does the same for a provider passed in, without the null check. create builds the injector from
 * the provider.
 */
package com.valsaro.tmoid.sdk.impl.util;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InternetChangeListener_MembersInjector implements MembersInjector<InternetChangeListener> {
    private final Provider<NetworkTimeUtil> networkTimeUtilProvider;

    public InternetChangeListener_MembersInjector(Provider<NetworkTimeUtil> networkTimeUtilProvider) {
        // Checked only when assertions are enabled.
        assert networkTimeUtilProvider != null;
        this.networkTimeUtilProvider = networkTimeUtilProvider;
    }

    public static MembersInjector<InternetChangeListener> create(Provider<NetworkTimeUtil> networkTimeUtilProvider) {
        return new InternetChangeListener_MembersInjector(networkTimeUtilProvider);
    }

    @Override
    public void injectMembers(InternetChangeListener instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.networkTimeUtil = networkTimeUtilProvider.get();
    }

    public static void injectNetworkTimeUtil(
            InternetChangeListener instance, Provider<NetworkTimeUtil> networkTimeUtilProvider) {
        instance.networkTimeUtil = networkTimeUtilProvider.get();
    }
}
