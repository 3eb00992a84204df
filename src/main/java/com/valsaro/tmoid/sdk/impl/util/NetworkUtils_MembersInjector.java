/*
 * Dagger members injector that fills the context, store and IAM agent state holder fields of an
 * already constructed NetworkUtils. The constructor keeps three providers. injectMembers asks each
 * provider for a value and writes it into the instance's package-visible fields, in the order
 * context, store, holder. The static inject methods set one field from a provider the caller
 * passes in, and create is a static shortcut for the constructor.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkUtils_MembersInjector  implements MembersInjector<NetworkUtils> {
    private final Provider<Context> contextProvider;
    private final Provider<Store<AppAction, State>> storeProvider;
    private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

    public NetworkUtils_MembersInjector(Provider<Context> contextProvider, Provider<Store<AppAction, State>> storeProvider, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
        // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
        // stored and only fails, with NullPointerException, when injectMembers calls get on it.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert storeProvider != null;
        this.storeProvider = storeProvider;
        assert iamAgentStateHolderProvider != null;
        this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    }

    public static MembersInjector<NetworkUtils> create(Provider<Context> contextProvider, Provider<Store<AppAction, State>> storeProvider, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
        return new NetworkUtils_MembersInjector(contextProvider, storeProvider, iamAgentStateHolderProvider);
    }

    @Override
    public void injectMembers(NetworkUtils instance) {
        // A null instance is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = contextProvider.get();
            instance.store = storeProvider.get();
            instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
        }
    }

    /**
     * Unlike injectMembers, these static helpers do not check instance first, so a null instance
     * ends in a NullPointerException at the field write.
     */
    public static void injectContext(NetworkUtils instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }

    public static void injectStore(NetworkUtils instance, Provider<Store<AppAction, State>> storeProvider) {
        instance.store = storeProvider.get();
    }

    public static void injectIamAgentStateHolder(NetworkUtils instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
        instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    }
}
