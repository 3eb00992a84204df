/*
 * Dagger members injector for `RegisterBioCall`. It keeps one `Provider` per injected field, and
 * each `injectMembers` call assigns a value from each provider straight into the call's
 * package-private fields. The constructor and `create()` only store providers; nothing is fetched
 * until injection.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterBioCall_MembersInjector implements MembersInjector<RegisterBioCall> {
  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  public RegisterBioCall_MembersInjector(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider shows
    // up later as a `NullPointerException` from `get()` in `injectMembers`.
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
  }

  @Override
  public void injectMembers(RegisterBioCall instance) {
    // A null target fails fast with an explicit message instead of a bare `NullPointerException`
    // on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, each from its own `get()` call; whether the same
    // object comes back each time depends on the provider's binding.
    instance.store = storeProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static MembersInjector<RegisterBioCall> create(
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<ActionCreator> actionCreatorProvider) {
    return new RegisterBioCall_MembersInjector(
        storeProvider, androidUtilsProvider, networkUtilsProvider, actionCreatorProvider);
  }

  /**
   * Each static helper sets just one field from its provider and leaves the other three untouched.
   */
  public static void injectStore(
      RegisterBioCall instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAndroidUtils(
      RegisterBioCall instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectNetworkUtils(
      RegisterBioCall instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectActionCreator(
      RegisterBioCall instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }
}
