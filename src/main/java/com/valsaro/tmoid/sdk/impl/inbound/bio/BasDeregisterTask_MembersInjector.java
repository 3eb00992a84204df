/*
 * Sets context, store and actionCreator on a BasDeregisterTask from Providers. injectMembers
 * rejects a null instance and then assigns all three in the order store, actionCreator, context,
 * while the static injectStore, injectActionCreator and injectContext each assign one field. Each
 * assignment calls get() on its provider at that moment, so a later injection may receive a
 * different object than an earlier one.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasDeregisterTask_MembersInjector
    implements MembersInjector<BasDeregisterTask> {
  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Context> contextProvider;

  public BasDeregisterTask_MembersInjector(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Context> contextProvider) {
    // The asserts only run with Java assertions enabled; otherwise any null provider is stored as
    // is.
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * create forwards its three providers to the constructor in the same order.
   */
  public static MembersInjector<BasDeregisterTask> create(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Context> contextProvider) {
    return new BasDeregisterTask_MembersInjector(
        storeProvider, actionCreatorProvider, contextProvider);
  }

  @Override
  public void injectMembers(BasDeregisterTask instance) {
    // Only injectMembers has this null guard; the static single-field methods write to the
    // instance without one.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A throwing provider stops the sequence, so fields after it stay unset.
    instance.store = storeProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectStore(
      BasDeregisterTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      BasDeregisterTask instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectContext(
      BasDeregisterTask instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
