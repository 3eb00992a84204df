/*
 * Implements Dagger's MembersInjector for GetDatCall, filling its nine package-private dependency
 * fields from matching Providers. These are the agent service connection, store, action creator,
 * network utilities, REM action factory, Context, Android utilities, RemoteMessageManager and
 * RxUtils. injectMembers writes all nine in one pass after a null check, while the static inject*
 * methods each set a single field from a caller-supplied provider. RemoteMessageManager is also
 * injected into FcmService, where a set listener makes it the first receiver of data messages.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.content.Context;

import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;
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

public final class GetDatCall_MembersInjector implements MembersInjector<GetDatCall> {
  /**
   * Only providers are stored, and no dependency is resolved until injectMembers or a static
   * helper calls get().
   */
  private final Provider<AgentServiceConnection> agentServiceConnectionProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<ActionCreator> actionCreatorProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<RemActionFactory> remActionFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AndroidUtils> androidUtilsProvider;

  private final Provider<RemoteMessageManager> remoteMessageManagerProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public GetDatCall_MembersInjector(
      Provider<AgentServiceConnection> agentServiceConnectionProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Context> contextProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<RemoteMessageManager> remoteMessageManagerProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored
    // as-is and only surfaces when get() is called on it.
    assert agentServiceConnectionProvider != null;
    this.agentServiceConnectionProvider = agentServiceConnectionProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert remoteMessageManagerProvider != null;
    this.remoteMessageManagerProvider = remoteMessageManagerProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  /**
   * Takes the same nine providers in the same order as the constructor; because all nine types
   * differ, a swapped argument fails to compile.
   */
  public static MembersInjector<GetDatCall> create(
      Provider<AgentServiceConnection> agentServiceConnectionProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<Context> contextProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<RemoteMessageManager> remoteMessageManagerProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new GetDatCall_MembersInjector(
        agentServiceConnectionProvider,
        storeProvider,
        actionCreatorProvider,
        networkUtilsProvider,
        remActionFactoryProvider,
        contextProvider,
        androidUtilsProvider,
        remoteMessageManagerProvider,
        rxUtilsProvider);
  }

  @Override
  public void injectMembers(GetDatCall instance) {
    // Null is rejected explicitly before any provider is touched, so a failed call leaves no field
    // half-set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order; each get() result is written straight into the
    // instance, so these fields must stay non-private and in this package.
    instance.agentServiceConnection = agentServiceConnectionProvider.get();
    instance.store = storeProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    // Whatever Context the provider is bound to is stored, and this class does not check which
    // kind it is.
    instance.context = contextProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    // The same RemoteMessageManager type that FcmService reads from its remoteMessageObservable
    // field.
    instance.remoteMessageManager = remoteMessageManagerProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
  }

  /**
   * Sets only agentServiceConnection, for callers that inject one dependency at a time.
   */
  public static void injectAgentServiceConnection(
      GetDatCall instance, Provider<AgentServiceConnection> agentServiceConnectionProvider) {
    instance.agentServiceConnection = agentServiceConnectionProvider.get();
  }

  public static void injectStore(
      GetDatCall instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectActionCreator(
      GetDatCall instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectNetworkUtils(
      GetDatCall instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static void injectRemActionFactory(
      GetDatCall instance, Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  /**
   * Each call fetches a fresh value from the given provider and overwrites any Context already
   * set.
   */
  public static void injectContext(GetDatCall instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectAndroidUtils(
      GetDatCall instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectRemoteMessageManager(
      GetDatCall instance, Provider<RemoteMessageManager> remoteMessageManagerProvider) {
    instance.remoteMessageManager = remoteMessageManagerProvider.get();
  }

  /**
   * Sets only rxUtils; every other field keeps its current value.
   */
  public static void injectRxUtils(GetDatCall instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }
}
