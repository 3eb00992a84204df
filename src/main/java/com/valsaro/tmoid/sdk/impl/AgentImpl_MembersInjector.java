/*
 * Fills the dependency fields of an AgentImpl from fifteen javax.inject providers supplied through
 * the constructor or the static create factory. injectMembers writes all fields in one pass. The
 * static injectXxx helpers each set a single field from a provider passed in by the caller,
 * without using the stored ones. Every field except one receives the provider's current value at
 * injection time. remTxProvider instead receives the provider itself, so AgentImpl decides when to
 * ask it for a RemTransaction.
 */
package com.valsaro.tmoid.sdk.impl;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.inbound.apptoweb.AuthCodeSerializer;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemTransaction;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.EnvironmentUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgentImpl_MembersInjector implements MembersInjector<AgentImpl> {
  /**
   * These hold providers, not resolved objects: nothing is fetched until injectMembers or a static
   * helper calls get().
   */
  private final Provider<Context> contextProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<Store<AppAction, State>> storeProvider;
  private final Provider<AndroidUtils> androidUtilsProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;
  private final Provider<RemActionFactory> remActionFactoryProvider;
  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;
  private final Provider<RxUtils> rxUtilsProvider;
  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;
  private final Provider<RemTransaction> remTxProvider;
  private final Provider<AuthCodeSerializer> authCodeSerializerProvider;
  private final Provider<SsoManager> ssoManagerProvider;
  private final Provider<NetworkTimeUtil> networkTimeUtilProvider;
  private final Provider<EnvironmentUtil> environmentUtilProvider;

  /**
   * Parameter order must match create and the order the owning component passes providers in,
   * since several share no type that would catch a swap only if the generic types differ.
   */
  public AgentImpl_MembersInjector(
      Provider<Context> contextProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<RemTransaction> remTxProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<NetworkTimeUtil> networkTimeUtilProvider,
      Provider<EnvironmentUtil> environmentUtilProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
    // stored silently and fails later with a NullPointerException at its get() call inside
    // injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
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
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert remTxProvider != null;
    this.remTxProvider = remTxProvider;
    assert authCodeSerializerProvider != null;
    this.authCodeSerializerProvider = authCodeSerializerProvider;
    assert ssoManagerProvider != null;
    this.ssoManagerProvider = ssoManagerProvider;
    assert networkTimeUtilProvider != null;
    this.networkTimeUtilProvider = networkTimeUtilProvider;
    assert environmentUtilProvider != null;
    this.environmentUtilProvider = environmentUtilProvider;
  }

  /**
   * Static entry point that only forwards to the constructor, so callers can hold the result as
   * the MembersInjector interface.
   */
  public static MembersInjector<AgentImpl> create(
      Provider<Context> contextProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<RemTransaction> remTxProvider,
      Provider<AuthCodeSerializer> authCodeSerializerProvider,
      Provider<SsoManager> ssoManagerProvider,
      Provider<NetworkTimeUtil> networkTimeUtilProvider,
      Provider<EnvironmentUtil> environmentUtilProvider) {
    return new AgentImpl_MembersInjector(
        contextProvider,
        actionCreatorProvider,
        storeProvider,
        androidUtilsProvider,
        networkUtilsProvider,
        iamAgentStateHolderProvider,
        remActionFactoryProvider,
        asyncCallRunnerProvider,
        rxUtilsProvider,
        iamHttpUtilsProvider,
        remTxProvider,
        authCodeSerializerProvider,
        ssoManagerProvider,
        networkTimeUtilProvider,
        environmentUtilProvider);
  }

  @Override
  public void injectMembers(AgentImpl instance) {
    // A null target is rejected explicitly so the failure names the cause instead of surfacing at
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.store = storeProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
    // The provider is handed over as is rather than resolved. AgentImpl can therefore call get()
    // each time it needs a RemTransaction, and whether that yields a new or shared object depends
    // on the provider's binding.
    instance.remTxProvider = remTxProvider;
    instance.authCodeSerializer = authCodeSerializerProvider.get();
    instance.ssoManager = ssoManagerProvider.get();
    instance.networkTimeUtil = networkTimeUtilProvider.get();
    instance.environmentUtil = environmentUtilProvider.get();
  }

  /**
   * Like the other static helpers below, this sets one field from the given provider and ignores
   * the instance fields of this class. It has no null check, so a null instance throws a
   * NullPointerException at the assignment.
   */
  public static void injectContext(AgentImpl instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectActionCreator(
      AgentImpl instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectStore(
      AgentImpl instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAndroidUtils(
      AgentImpl instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectNetworkUtils(
      AgentImpl instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectIamAgentStateHolder(
      AgentImpl instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectRemActionFactory(
      AgentImpl instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectAsyncCallRunner(
      AgentImpl instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectRxUtils(AgentImpl instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectIamHttpUtils(
      AgentImpl instance, Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  /**
   * Mirrors the special case in injectMembers: the field takes the provider itself, not a value
   * from it.
   */
  public static void injectRemTxProvider(
      AgentImpl instance, Provider<RemTransaction> remTxProvider) {
    instance.remTxProvider = remTxProvider;
  }

  public static void injectAuthCodeSerializer(
      AgentImpl instance, Provider<AuthCodeSerializer> authCodeSerializerProvider) {
    instance.authCodeSerializer = authCodeSerializerProvider.get();
  }

  public static void injectSsoManager(
      AgentImpl instance, Provider<SsoManager> ssoManagerProvider) {
    instance.ssoManager = ssoManagerProvider.get();
  }

  public static void injectNetworkTimeUtil(
      AgentImpl instance, Provider<NetworkTimeUtil> networkTimeUtilProvider) {
    instance.networkTimeUtil = networkTimeUtilProvider.get();
  }

  public static void injectEnvironmentUtil(
      AgentImpl instance, Provider<EnvironmentUtil> environmentUtilProvider) {
    instance.environmentUtil = environmentUtilProvider.get();
  }
}
