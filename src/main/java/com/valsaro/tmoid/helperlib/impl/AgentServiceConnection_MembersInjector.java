/*
 * Sets the store and actionCreator fields of an AgentServiceConnection from Dagger providers.
 * injectMembers fills both fields, while injectStore and injectActionCreator each fill one.
 */
package com.valsaro.tmoid.helperlib.impl;

import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgentServiceConnection_MembersInjector
    implements MembersInjector<AgentServiceConnection> {
  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  public AgentServiceConnection_MembersInjector(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    // Null providers are caught only by these asserts, which run only when assertions are enabled.
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
  }

  public static MembersInjector<AgentServiceConnection> create(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    return new AgentServiceConnection_MembersInjector(storeProvider, actionCreatorProvider);
  }

  @Override
  public void injectMembers(AgentServiceConnection instance) {
    // A null instance is rejected with an explicit NullPointerException before either provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both providers are called on every injection, in this order, so if the store provider
    // throws, actionCreator is left unset.
    instance.store = storeProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(
      AgentServiceConnection instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      AgentServiceConnection instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }
}
