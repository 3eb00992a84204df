/*
 * Fills the three injected fields of a SimChangeReceiver, namely the context, the action creator
 * and the store over AppAction and State, from providers given at construction. injectMembers sets
 * all three in one pass and rejects a null target. The static inject methods each set a single
 * field, for callers that wire fields one by one. Every call asks the provider again, so whether
 * instances are shared depends on how the providers are scoped.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SimChangeReceiver_MembersInjector implements MembersInjector<SimChangeReceiver> {
  private final Provider<Context> contextProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<Store<AppAction, State>> storeProvider;

  public SimChangeReceiver_MembersInjector(
      Provider<Context> contextProvider, 
      Provider<ActionCreator> actionCreatorProvider, 
      Provider<Store<AppAction, State>> storeProvider) {  
    // These asserts guard against null providers only when assertions are enabled; the constructor
    // has no other null check.
    assert contextProvider != null;
    this.contextProvider = contextProvider;    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;    assert storeProvider != null;
    this.storeProvider = storeProvider;  
  }

  public static MembersInjector<SimChangeReceiver> create(
      Provider<Context> contextProvider, 
      Provider<ActionCreator> actionCreatorProvider, 
      Provider<Store<AppAction, State>> storeProvider) {    return new SimChangeReceiver_MembersInjector(
        contextProvider, actionCreatorProvider, storeProvider);
  }

  @Override
  public void injectMembers(SimChangeReceiver instance) {    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in the order context, action creator, store, so a provider that throws
    // leaves the fields after it unset.
    instance.context = contextProvider.get();    instance.actionCreator = actionCreatorProvider.get();    instance.store = storeProvider.get();  
  }

  /**
   * Sets only the context field; the other two keep whatever values they already had.
   */
  public static void injectContext(SimChangeReceiver instance, Provider<Context> contextProvider) {    instance.context = contextProvider.get();  }

  public static void injectActionCreator(SimChangeReceiver instance, Provider<ActionCreator> actionCreatorProvider) {    instance.actionCreator = actionCreatorProvider.get();  }

  public static void injectStore(SimChangeReceiver instance, Provider<Store<AppAction, State>> storeProvider) {    instance.store = storeProvider.get();  }
}
