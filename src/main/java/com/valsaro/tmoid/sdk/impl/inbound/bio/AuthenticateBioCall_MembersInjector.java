/*
 * Fills the five @Inject fields of AuthenticateBioCall from providers. injectMembers pulls one
 * value from each provider and assigns it straight to the matching field. The static inject
 * methods set a single field each from a provider passed in.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticateBioCall_MembersInjector
    implements MembersInjector<AuthenticateBioCall> {
  /**
   * One provider per injected field, fixed at construction.
   */
  private final Provider<Store<AppAction, State>> storeProvider;
  private final Provider<AndroidUtils> androidUtilsProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<SsoManager> ssoManagerProvider;

  public AuthenticateBioCall_MembersInjector(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<SsoManager> ssoManagerProvider) {
    // These asserts only fire when Java assertions are enabled; otherwise a null provider is
    // stored and fails later at get().
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor.
   */
  public static MembersInjector<AuthenticateBioCall> create(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<SsoManager> ssoManagerProvider) {
    return new AuthenticateBioCall_MembersInjector(
        storeProvider,
        androidUtilsProvider,
        networkUtilsProvider,
        actionCreatorProvider,
        ssoManagerProvider);
  }

  @Override
  public void injectMembers(AuthenticateBioCall instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, which needs them to be non-private and in the same package.
    // get() is called once per field on each injection, so whether an instance is shared depends
    // on the provider.
    instance.store = storeProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
  }

  /**
   * Single-field setters; unlike injectMembers they do not check the instance for null, so a null
   * one fails on the field write.
   */
  public static void injectStore(
      AuthenticateBioCall instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAndroidUtils(
      AuthenticateBioCall instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectNetworkUtils(
      AuthenticateBioCall instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectActionCreator(
      AuthenticateBioCall instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectSsoManager(
      AuthenticateBioCall instance, Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }
}
