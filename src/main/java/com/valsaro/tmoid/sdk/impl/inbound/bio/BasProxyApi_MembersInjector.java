/*
 * Supplies the eight injected fields of a BasProxyApi: agentStateHolder, context, store,
 * actionCreator, remActionFactory, rxUtils, authCodeSerializer and ssoManager. One instance holds
 * a Provider for each field. injectMembers copies a get() result from every provider into the
 * matching field, and each static inject method does the same for a single field when only that
 * one needs setting. Providers are called at injection time, so two injected instances can receive
 * different objects unless a provider hands back a shared one.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.SsoManager;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasProxyApi_MembersInjector
    implements MembersInjector<BasProxyApi> {
  private final Provider<IAMAgentStateHolder> agentStateHolderProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;

  private final Provider<SsoManager> ssoManagerProvider;

  /**
   * The eight parameter types all differ, so passing providers in the wrong order fails at compile
   * time instead of swapping fields.
   */
  public BasProxyApi_MembersInjector(
      Provider<IAMAgentStateHolder> agentStateHolderProvider,
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<SsoManager> ssoManagerProvider) {
    // Each assert guards one provider but runs only when Java assertions are enabled; otherwise a
    // null provider is kept and fails later at get().
    assert agentStateHolderProvider != null;
    this.agentStateHolderProvider = agentStateHolderProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
  }

  /**
   * Static shortcut for the constructor, taking the same eight providers in the same order.
   */
  public static MembersInjector<BasProxyApi> create(
      Provider<IAMAgentStateHolder> agentStateHolderProvider,
      Provider<Context> contextProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<SsoManager> ssoManagerProvider) {
    return new BasProxyApi_MembersInjector(
        agentStateHolderProvider,
        contextProvider,
        storeProvider,
        actionCreatorProvider,
        remActionFactoryProvider,
        rxUtilsProvider,
        authCodeSerializerProvider,
        ssoManagerProvider);
  }

  @Override
  public void injectMembers(BasProxyApi instance) {
    // A null instance fails here with a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in this fixed order, and each line pulls its own value. If a provider
    // throws, the fields assigned before it keep their values and the later ones stay unset.
    instance.agentStateHolder = agentStateHolderProvider.get();
    // Callers in this package also build BasProxyApi around a DorroTro made from an Activity; this
    // injected Context is a separate field.
    instance.context = contextProvider.get();
    instance.store = storeProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
  }

  /**
   * The single-field helpers below skip the null check and touch only their own field, leaving the
   * other seven as they were.
   */
  public static void injectAgentStateHolder(
      BasProxyApi instance, Provider<IAMAgentStateHolder> agentStateHolderProvider) {
    instance.agentStateHolder = agentStateHolderProvider.get();
  }

  public static void injectContext(
      BasProxyApi instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectStore(
      BasProxyApi instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      BasProxyApi instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectRemActionFactory(
      BasProxyApi instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectRxUtils(
      BasProxyApi instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectAuthCodeSerializer(
      BasProxyApi instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectSsoManager(
      BasProxyApi instance, Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }
}
