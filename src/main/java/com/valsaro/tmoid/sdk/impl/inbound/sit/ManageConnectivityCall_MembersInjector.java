/*
 * Fills the six injectable fields of a ManageConnectivityCall from Provider instances held by this
 * injector. The constructor, or the static create factory, captures one provider per dependency.
 * injectMembers then asks each provider for a value and writes it straight into the target's
 * package-visible fields, in a fixed order. Each static inject method sets just one field from a
 * provider the caller passes in, and skips the null check that injectMembers makes.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManageConnectivityCall_MembersInjector
    implements MembersInjector<ManageConnectivityCall> {
  /**
   * Providers are stored rather than values, so each injectMembers call asks them again through
   * get(); whether that yields a shared or a new object is up to the provider.
   */
  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public ManageConnectivityCall_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException at its first get() call.
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  /**
   * Same as calling the constructor, with the providers in the same order.
   */
  public static MembersInjector<ManageConnectivityCall> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new ManageConnectivityCall_MembersInjector(
        actionCreatorProvider,
        storeProvider,
        androidUtilsProvider,
        networkUtilsProvider,
        remActionFactoryProvider,
        rxUtilsProvider);
  }

  @Override
  public void injectMembers(ManageConnectivityCall instance) {
    // The explicit check gives a descriptive message instead of a bare NullPointerException from
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned directly, so these names must match the non-private fields declared on
    // ManageConnectivityCall.
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
  }

  /**
   * Sets only actionCreator and leaves the other fields untouched; a null instance fails with a
   * plain NullPointerException on the assignment.
   */
  public static void injectActionCreator(
      ManageConnectivityCall instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(
      ManageConnectivityCall instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAndroidUtils(
      ManageConnectivityCall instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectNetworkUtils(
      ManageConnectivityCall instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectRemActionFactory(
      ManageConnectivityCall instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectRxUtils(ManageConnectivityCall instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }
}
