/*
 * Sets the seven @Inject fields of AkaTokenCall from javax.inject providers, either all at once
 * through injectMembers or one at a time through the static helpers. The helper library,
 * configuration and disposable are not touched here; the AkaTokenCall constructor sets those after
 * injection. Values come from get() at the moment of injection, so a call constructed later gets
 * whatever the providers return then.
 */
package com.valsaro.tmoid.sdk.impl.inbound.sit;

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

public final class AkaTokenCall_MembersInjector implements MembersInjector<AkaTokenCall> {
  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public AkaTokenCall_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // Checked only when assertions are enabled. With them off, a null provider is kept and fails
    // when get() is first called during injection.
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
  }

  /**
   * Takes the same argument order as the constructor, with actionCreator first, which differs from
   * the field order in AkaTokenCall.
   */
  public static MembersInjector<AkaTokenCall> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new AkaTokenCall_MembersInjector(
        actionCreatorProvider,
        storeProvider,
        androidUtilsProvider,
        networkUtilsProvider,
        iamAgentStateHolderProvider,
        remActionFactoryProvider,
        rxUtilsProvider);
  }

  @Override
  public void injectMembers(AkaTokenCall instance) {
    // A null target fails before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct assignments need the target fields to be non-private and in the same package.
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
  }

  /**
   * Each static helper sets a single field and, unlike injectMembers, does not check the instance
   * first. A null instance therefore throws NullPointerException at the assignment.
   */
  public static void injectActionCreator(
      AkaTokenCall instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(
      AkaTokenCall instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAndroidUtils(
      AkaTokenCall instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectNetworkUtils(
      AkaTokenCall instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectIamAgentStateHolder(
      AkaTokenCall instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectRemActionFactory(
      AkaTokenCall instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectRxUtils(AkaTokenCall instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }
}
