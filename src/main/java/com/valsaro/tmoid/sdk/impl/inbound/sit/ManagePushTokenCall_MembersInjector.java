/*
 * Fills the six injectable fields of a ManagePushTokenCall from stored Provider instances.
 * Construction, directly or through the static create factory, keeps one provider per dependency.
 * injectMembers rejects a null target, then calls get() on each provider and assigns the value to
 * the matching package-visible field in a fixed order. The static inject helpers each set a single
 * field from a provider the caller hands in, without checking the instance for null.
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

public final class ManagePushTokenCall_MembersInjector
    implements MembersInjector<ManagePushTokenCall> {
  /**
   * Keeping providers instead of values means every injectMembers call asks for the dependencies
   * anew; the provider decides whether it returns the same object each time.
   */
  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public ManagePushTokenCall_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // Assertions are checked only when enabled in the JVM; with them off, a null provider is
    // accepted here and fails in injectMembers with a NullPointerException on get().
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
   * Static factory that forwards the providers, in the same order, to the constructor.
   */
  public static MembersInjector<ManagePushTokenCall> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new ManagePushTokenCall_MembersInjector(
        actionCreatorProvider,
        storeProvider,
        androidUtilsProvider,
        networkUtilsProvider,
        remActionFactoryProvider,
        rxUtilsProvider);
  }

  @Override
  public void injectMembers(ManagePushTokenCall instance) {
    // Gives a clear message instead of failing on the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes: these names have to match the non-private fields on
    // ManagePushTokenCall.
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
  }

  /**
   * Assigns only actionCreator; a null instance causes a plain NullPointerException.
   */
  public static void injectActionCreator(
      ManagePushTokenCall instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(
      ManagePushTokenCall instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAndroidUtils(
      ManagePushTokenCall instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectNetworkUtils(
      ManagePushTokenCall instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectRemActionFactory(
      ManagePushTokenCall instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectRxUtils(ManagePushTokenCall instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }
}
