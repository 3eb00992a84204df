/*
 * Fills the three injected fields of a BasDeregisterCall (store, actionCreator and rxUtils) from
 * Providers. injectMembers rejects a null instance and then sets all three in one pass, while the
 * static injectStore, injectActionCreator and injectRxUtils each set a single field. Every
 * assignment takes a fresh get() from its provider, so whether objects are shared depends on what
 * the provider returns.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasDeregisterCall_MembersInjector
    implements MembersInjector<BasDeregisterCall> {
  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public BasDeregisterCall_MembersInjector(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // These asserts run only when Java assertions are enabled; otherwise null providers are
    // accepted and fail later at get().
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  /**
   * Static shortcut for the constructor, keeping the argument order store, actionCreator, rxUtils.
   */
  public static MembersInjector<BasDeregisterCall> create(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new BasDeregisterCall_MembersInjector(
        storeProvider, actionCreatorProvider, rxUtilsProvider);
  }

  @Override
  public void injectMembers(BasDeregisterCall instance) {
    // The null check exists only here; the static single-field helpers dereference the instance
    // directly.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields before it keep their new values and those after it stay
    // unset; BasDeregisterCall.run needs rxUtils in place.
    instance.store = storeProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectStore(
      BasDeregisterCall instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      BasDeregisterCall instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectRxUtils(
      BasDeregisterCall instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }
}
