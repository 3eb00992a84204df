/*
 * Fills the injected fields of a LogoutCall from one Provider per dependency. injectMembers calls
 * get() on each provider and assigns the result straight into the package-private fields. That is
 * why LogoutCall can leave those fields non-private and why this class lives in the same package.
 * The static inject methods set one field at a time from a given provider, for callers that inject
 * fields one by one.
 */
package com.valsaro.tmoid.sdk.impl.inbound.logout;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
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

public final class LogoutCall_MembersInjector implements MembersInjector<LogoutCall> {
  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  /**
   * Keeps the eight providers for later injectMembers calls. It does not call any provider here.
   */
  public LogoutCall_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<SsoManager> ssoManagerProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException on its first get() during injection.
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  /**
   * Static factory that gives the same result as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<LogoutCall> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<SsoManager> ssoManagerProvider) {
    return new LogoutCall_MembersInjector(actionCreatorProvider, storeProvider, androidUtilsProvider, networkUtilsProvider, iamAgentStateHolderProvider, remActionFactoryProvider, rxUtilsProvider, ssoManagerProvider);
  }

  @Override
  public void injectMembers(LogoutCall instance) {
    // Rejects a null target with an explicit message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() once per field, in declaration order. Calling injectMembers again fetches fresh
    // values from every provider.
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
  }

  /**
   * This and the following static helpers each set a single field from the provider passed in.
   * They skip the null check and assert nothing.
   */
  public static void injectActionCreator(LogoutCall instance,
      Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(LogoutCall instance,
      Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAndroidUtils(LogoutCall instance,
      Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectNetworkUtils(LogoutCall instance,
      Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectIamAgentStateHolder(LogoutCall instance,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectRemActionFactory(LogoutCall instance,
      Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectRxUtils(LogoutCall instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectSsoManager(LogoutCall instance,
      Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }
}
