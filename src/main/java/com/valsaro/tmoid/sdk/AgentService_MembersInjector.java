/*
 * Injects the thirteen dependency fields of an AgentService from Dagger Providers. Construction,
 * either directly or through create, only stores one Provider per dependency and fetches nothing.
 * injectMembers later calls get() on every stored provider and writes each result straight into
 * the matching field of the service, so those fields must be visible from this package rather than
 * private. The static inject methods do the same for one field at a time, taking the Provider as
 * an argument instead of using stored state.
 */
package com.valsaro.tmoid.sdk;

import android.content.Context;

import com.valsaro.tmoid.helperlib.impl.AgentServiceConnection;
import com.valsaro.tmoid.sdk.impl.async.AsyncCallRunner;
import com.valsaro.tmoid.sdk.impl.inbound.dat.RemoteMessageManager;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.AndroidUtils;
import com.valsaro.tmoid.sdk.impl.util.DevLog;
import com.valsaro.tmoid.sdk.impl.util.NetworkTimeUtil;
import com.valsaro.tmoid.sdk.impl.util.RxUtils;
import com.valsaro.tmoid.sdk.impl.util.SimChangeReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AgentService_MembersInjector implements MembersInjector<AgentService> {
  /**
   * Each provider is kept rather than resolved, so whether a later get() returns a shared or a
   * fresh object depends on how that type is bound in the component.
   */
  private final Provider<AgentServiceConnection> agentServiceConnectionProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<DevLog> devLogProvider;
  private final Provider<Store<AppAction, State>> storeProvider;
  private final Provider<AndroidUtils> androidUtilsProvider;
  private final Provider<AsyncCallRunner> asyncCallRunnerProvider;
  private final Provider<RemoteMessageManager> remoteMessageManagerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<RxUtils> rxUtilsProvider;
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;
  private final Provider<NetworkTimeUtil> networkTimeUtilProvider;
  private final Provider<ShapeUtil> shapeUtilProvider;
  private final Provider<SimChangeReceiver> simChangeRecieverProvider;

  /**
   * Parameter order here must match create and any caller building this injector by position,
   * since several parameters share similar Provider types and a swap of two Provider<Context>-like
   * arguments would still compile only if their types matched.
   */
  public AgentService_MembersInjector(
      Provider<AgentServiceConnection> agentServiceConnectionProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<DevLog> devLogProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RemoteMessageManager> remoteMessageManagerProvider,
      Provider<Context> contextProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<NetworkTimeUtil> networkTimeUtilProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<SimChangeReceiver> simChangeRecieverProvider) {
    // These asserts reject a missing provider at construction time, but only when the JVM runs
    // with assertions enabled; otherwise a null provider surfaces later as a NullPointerException
    // inside injectMembers.
    assert agentServiceConnectionProvider != null;
    this.agentServiceConnectionProvider = agentServiceConnectionProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert devLogProvider != null;
    this.devLogProvider = devLogProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert androidUtilsProvider != null;
    this.androidUtilsProvider = androidUtilsProvider;
    assert asyncCallRunnerProvider != null;
    this.asyncCallRunnerProvider = asyncCallRunnerProvider;
    assert remoteMessageManagerProvider != null;
    this.remoteMessageManagerProvider = remoteMessageManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert rxUtilsProvider != null;
    this.rxUtilsProvider = rxUtilsProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert networkTimeUtilProvider != null;
    this.networkTimeUtilProvider = networkTimeUtilProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
    assert simChangeRecieverProvider != null;
    this.simChangeRecieverProvider = simChangeRecieverProvider;
  }

  /**
   * Static factory used in place of the constructor; it passes every provider through unchanged
   * and returns the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<AgentService> create(
      Provider<AgentServiceConnection> agentServiceConnectionProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<DevLog> devLogProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<AndroidUtils> androidUtilsProvider,
      Provider<AsyncCallRunner> asyncCallRunnerProvider,
      Provider<RemoteMessageManager> remoteMessageManagerProvider,
      Provider<Context> contextProvider,
      Provider<RxUtils> rxUtilsProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<NetworkTimeUtil> networkTimeUtilProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<SimChangeReceiver> simChangeRecieverProvider) {
    return new AgentService_MembersInjector(
        agentServiceConnectionProvider,
        actionCreatorProvider,
        devLogProvider,
        storeProvider,
        androidUtilsProvider,
        asyncCallRunnerProvider,
        remoteMessageManagerProvider,
        contextProvider,
        rxUtilsProvider,
        iamAgentStateHolderProvider,
        networkTimeUtilProvider,
        shapeUtilProvider,
        simChangeRecieverProvider);
  }

  /**
   * Performs the actual injection; it is meant to run once the AgentService object exists, and its
   * fields hold nothing injected until then.
   */
  @Override
  public void injectMembers(AgentService instance) {
    // A null target is rejected up front with an explicit message instead of failing on the first
    // field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled one by one in declaration order, so if any provider's get() throws, the
    // fields before it are already set and the ones after it stay untouched.
    instance.agentServiceConnection = agentServiceConnectionProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    instance.devLog = devLogProvider.get();
    instance.store = storeProvider.get();
    instance.androidUtils = androidUtilsProvider.get();
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
    instance.remoteMessageManager = remoteMessageManagerProvider.get();
    instance.context = contextProvider.get();
    instance.rxUtils = rxUtilsProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.networkTimeUtil = networkTimeUtilProvider.get();
    instance.shapeUtil = shapeUtilProvider.get();
    instance.simChangeReciever = simChangeRecieverProvider.get();
  }

  /**
   * Sets only agentServiceConnection, leaving every other field as it is; the same pattern holds
   * for each static inject method below, and none of them checks the instance for null.
   */
  public static void injectAgentServiceConnection(
      AgentService instance, Provider<AgentServiceConnection> agentServiceConnectionProvider) {
    instance.agentServiceConnection = agentServiceConnectionProvider.get();
  }

  public static void injectActionCreator(
      AgentService instance, Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectDevLog(AgentService instance, Provider<DevLog> devLogProvider) {
    instance.devLog = devLogProvider.get();
  }

  public static void injectStore(
      AgentService instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectAndroidUtils(
      AgentService instance, Provider<AndroidUtils> androidUtilsProvider) {
    instance.androidUtils = androidUtilsProvider.get();
  }

  public static void injectAsyncCallRunner(
      AgentService instance, Provider<AsyncCallRunner> asyncCallRunnerProvider) {
    instance.asyncCallRunner = asyncCallRunnerProvider.get();
  }

  public static void injectRemoteMessageManager(
      AgentService instance, Provider<RemoteMessageManager> remoteMessageManagerProvider) {
    instance.remoteMessageManager = remoteMessageManagerProvider.get();
  }

  /**
   * The Context comes from whatever binding backs the provider, not from the service object
   * itself.
   */
  public static void injectContext(AgentService instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectRxUtils(AgentService instance, Provider<RxUtils> rxUtilsProvider) {
    instance.rxUtils = rxUtilsProvider.get();
  }

  public static void injectIamAgentStateHolder(
      AgentService instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectNetworkTimeUtil(
      AgentService instance, Provider<NetworkTimeUtil> networkTimeUtilProvider) {
    instance.networkTimeUtil = networkTimeUtilProvider.get();
  }

  public static void injectShapeUtil(
      AgentService instance, Provider<ShapeUtil> shapeUtilProvider) {
    instance.shapeUtil = shapeUtilProvider.get();
  }

  /**
   * The field and method keep the spelling simChangeReciever, so any rename must change the
   * AgentService field and both write sites here together.
   */
  public static void injectSimChangeReciever(
      AgentService instance, Provider<SimChangeReceiver> simChangeRecieverProvider) {
    instance.simChangeReciever = simChangeRecieverProvider.get();
  }
}
