/*
 * Sets the networkTimeUtil field of a RemActionFactory from a Provider, either through
 * injectMembers on a whole instance or through the static injectNetworkTimeUtil helper. Each call
 * asks the provider again, so whether the same NetworkTimeUtil comes back depends on how the
 * provider is bound.
 */
package com.valsaro.tmoid.sdk.impl.outbound.rem;

import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemActionFactory_MembersInjector implements MembersInjector<RemActionFactory> {

    private final Provider<NetworkTimeUtil> networkTimeUtilProvider;

    public RemActionFactory_MembersInjector(Provider<NetworkTimeUtil> networkTimeUtilProvider) {
        assert networkTimeUtilProvider != null;
        this.networkTimeUtilProvider = networkTimeUtilProvider;
    }

    public static MembersInjector<RemActionFactory> create(Provider<NetworkTimeUtil> networkTimeUtilProvider) {
        return new RemActionFactory_MembersInjector(networkTimeUtilProvider);
    }

    @Override
    public void injectMembers(RemActionFactory instance) {
        // A null instance fails fast with a NullPointerException before the provider is asked for
        // a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.networkTimeUtil = networkTimeUtilProvider.get();
    }

    public static void injectNetworkTimeUtil(RemActionFactory instance, Provider<NetworkTimeUtil> networkTimeUtilProvider) {
        instance.networkTimeUtil = networkTimeUtilProvider.get();
    }
}
