/*
 * Fills the five dependency fields of an AuthenticationActivity from Dagger providers. The
 * constructor and create keep the providers, and injectMembers calls each provider's get() once
 * per call, so the activity holds whatever instances the providers return at that moment. The
 * static inject methods set one field on its own from any provider passed in, without the instance
 * null check that injectMembers performs.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationActivity_MembersInjector implements MembersInjector<AuthenticationActivity> {
  /**
   * Each provider is kept for the injector's lifetime and is queried again on every injection;
   * nothing is cached in this class.
   */
  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  public AuthenticationActivity_MembersInjector(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException when injectMembers calls its get().
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  /**
   * Static factory that is equivalent to the constructor, so callers can hold the MembersInjector
   * interface type.
   */
  public static MembersInjector<AuthenticationActivity> create(
      Provider<ActionCreator> actionCreatorProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    return new AuthenticationActivity_MembersInjector(
        actionCreatorProvider,
        iamAgentStateHolderProvider,
        remActionFactoryProvider,
        rxUtilsProvider,
        storeProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    // A null activity is rejected before any provider is touched, so no get() is called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this fixed order; if a provider throws, the fields before it are
    // already set and the ones after it are left untouched.
    instance.actionCreator = actionCreatorProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.store = storeProvider.get();
  }

  /**
   * Unlike injectMembers, there is no null check here, so a null instance fails with a
   * NullPointerException on the field write.
   */
  public static void injectActionCreator(
      AuthenticationActivity instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectIamAgentStateHolder(
      AuthenticationActivity instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectRemActionFactory(
      AuthenticationActivity instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectRxUtils(
      AuthenticationActivity instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectStore(
      AuthenticationActivity instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
