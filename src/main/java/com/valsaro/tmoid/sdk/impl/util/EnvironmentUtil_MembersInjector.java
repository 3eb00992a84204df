/*
 * Fills EnvironmentUtil's three package-visible fields from Dagger Providers. injectMembers asks
 * each provider once per call, in the order state holder, store, action creator, so whether
 * instances are shared depends on each provider's scope. The static injectX methods each set one
 * field from a provider that is passed in, independently of any injector instance. The constructor
 * asserts that all three providers are non-null, which is checked only when assertions are
 * enabled. create is the static entry that builds the injector.
 */
package com.valsaro.tmoid.sdk.impl.util;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnvironmentUtil_MembersInjector implements MembersInjector<EnvironmentUtil> {
    private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;
    private final Provider<Store<AppAction, State>> storeProvider;
    private final Provider<ActionCreator> actionCreatorProvider;

    public EnvironmentUtil_MembersInjector(
        Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
        Provider<Store<AppAction, State>> storeProvider,
        Provider<ActionCreator> actionCreatorProvider) {
        assert iamAgentStateHolderProvider != null;
        this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
        assert storeProvider != null;
        this.storeProvider = storeProvider;
        assert actionCreatorProvider != null;
        this.actionCreatorProvider = actionCreatorProvider;
    }

    public static MembersInjector<EnvironmentUtil> create(
        Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
        Provider<Store<AppAction, State>> storeProvider,
        Provider<ActionCreator> actionCreatorProvider) {
        return new EnvironmentUtil_MembersInjector(
            iamAgentStateHolderProvider, storeProvider, actionCreatorProvider);
    }

    @Override
    public void injectMembers(EnvironmentUtil instance) {
        // A null target is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
        instance.store = storeProvider.get();
        instance.actionCreator = actionCreatorProvider.get();
    }

    /**
     * There is no null check on the instance here, so a null instance fails with a
     * NullPointerException when the field is assigned.
     */
    public static void injectIamAgentStateHolder(
            EnvironmentUtil instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
        instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    }

    public static void injectStore(
            EnvironmentUtil instance, Provider<Store<AppAction, State>> storeProvider) {
        instance.store = storeProvider.get();
    }

    public static void injectActionCreator(
            EnvironmentUtil instance, Provider<ActionCreator> actionCreatorProvider) {
        instance.actionCreator = actionCreatorProvider.get();
    }
}
