/*
 * Dagger members injector for FcmIdService, filling its actionCreator, store and remActionFactory
 * fields. The component builds it with create. The service calls injection in onCreate, where
 * injectMembers writes each provider's value into the matching field. The static injectX helpers
 * set one field from a given provider.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FcmIdService_MembersInjector implements MembersInjector<FcmIdService> {
  /**
   * Providers are kept, so each injection asks them afresh for a value.
   */
  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  /**
   * The asserts only guard against null providers when assertions are enabled.
   */
  public FcmIdService_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<RemActionFactory> remActionFactoryProvider) {
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
  }

  public static MembersInjector<FcmIdService> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<RemActionFactory> remActionFactoryProvider) {
    return new FcmIdService_MembersInjector(
        actionCreatorProvider, storeProvider, remActionFactoryProvider);
  }

  @Override
  public void injectMembers(FcmIdService instance) {
    // A null service is rejected with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The service reads store right after injection in onCreate, so all three fields must be
    // filled first.
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  /**
   * These static helpers do not check the instance for null.
   */
  public static void injectActionCreator(
      FcmIdService instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(
      FcmIdService instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectRemActionFactory(
      FcmIdService instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }
}
