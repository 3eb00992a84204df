/*
 * Implements Dagger's MembersInjector for FcmService. It holds one Provider for each injected
 * field, and injectMembers pulls a value from each provider and writes it directly into the
 * service's package-private fields. All seven fields are set in a single pass, which has to happen
 * before onMessageReceived touches store, networkUtils or actionCreator. configuration is not
 * among them, since FcmService fills that itself. The static inject* helpers each set one field
 * from a caller-supplied provider.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FcmService_MembersInjector implements MembersInjector<FcmService> {
  /**
   * Providers are kept instead of their values, so every injectMembers call asks again; whether
   * that returns a shared or a new object depends on how each provider is bound.
   */
  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<RemoteMessageManager> remoteMessageObservableProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public FcmService_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemoteMessageManager> remoteMessageObservableProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // These asserts are checked only when assertions are enabled; with them off, the constructor
    // stores whatever it is given.
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert remoteMessageObservableProvider != null;
    this.remoteMessageObservableProvider = remoteMessageObservableProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  /**
   * The argument order mirrors the constructor. Every provider type differs, so a misordered call
   * fails to compile rather than swapping dependencies.
   */
  public static MembersInjector<FcmService> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemoteMessageManager> remoteMessageObservableProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new FcmService_MembersInjector(
        actionCreatorProvider,
        remActionFactoryProvider,
        storeProvider,
        networkUtilsProvider,
        iamAgentStateHolderProvider,
        remoteMessageObservableProvider,
        rxUtilsProvider);
  }

  @Override
  public void injectMembers(FcmService instance) {
    // A null instance is rejected with an explicit NullPointerException before any provider is
    // queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes need the target fields to be non-private and in the same package as this
    // class.
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.store = storeProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.remoteMessageObservable = remoteMessageObservableProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
  }

  /**
   * Each static helper sets only its own field and leaves the others as they were.
   */
  public static void injectActionCreator(
      FcmService instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectRemActionFactory(
      FcmService instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectStore(
      FcmService instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectNetworkUtils(
      FcmService instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectIamAgentStateHolder(
      FcmService instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectRemoteMessageObservable(
      FcmService instance, Provider<RemoteMessageManager> remoteMessageObservableProvider) {
    instance.remoteMessageObservable = remoteMessageObservableProvider.get();
  }

  public static void injectRxUtils(FcmService instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }
}
