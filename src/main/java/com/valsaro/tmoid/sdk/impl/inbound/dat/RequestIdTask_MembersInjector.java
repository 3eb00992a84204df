/*
 * Dagger members injector for RequestIdTask. It holds one Provider per dependency. When
 * injectMembers runs on a constructed task, it first fills the fields inherited from
 * NetworkCallable through that class's static helpers, then the fields RequestIdTask declares
 * itself. The static create factory and the single-field inject methods expose the same steps
 * separately. No field is set until injectMembers or an inject method runs, so that must happen
 * before any code reads these fields.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.outbound.rem.RemActionFactory;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable_MembersInjector;
import com.valsaro.tmoid.sdk.impl.store.ActionCreator;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestIdTask_MembersInjector implements MembersInjector<RequestIdTask> {
  private final Provider<Context> contextProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;
  private final Provider<ShapeUtil> shapeUtilProvider;
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;
  private final Provider<RemActionFactory> remActionFactoryProvider;
  private final Provider<ActionCreator> actionCreatorProvider;
  private final Provider<Store<AppAction, State>> storeProvider;

  public RequestIdTask_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails at its first get call in injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert remActionFactoryProvider != null;
    this.remActionFactoryProvider = remActionFactoryProvider;
    assert actionCreatorProvider != null;
    this.actionCreatorProvider = actionCreatorProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<RequestIdTask> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<RemActionFactory> remActionFactoryProvider,
      Provider<ActionCreator> actionCreatorProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    // Static factory equal to the constructor, taking the same providers in the same order.
    return new RequestIdTask_MembersInjector(contextProvider, networkUtilsProvider,
        iamHttpUtilsProvider, shapeUtilProvider, iamAgentStateHolderProvider,
        remActionFactoryProvider, actionCreatorProvider, storeProvider);
  }


  @Override
  public void injectMembers(RequestIdTask instance) {
    // A null task is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set first, through NetworkCallable's injector. contextProvider and
    // iamHttpUtilsProvider are passed there and used again below.
    NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
    NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
    NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
    NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.remActionFactory = remActionFactoryProvider.get();
    instance.actionCreator = actionCreatorProvider.get();
    // context and iamHttpUtils are fetched a second time for the fields RequestIdTask declares
    // itself. Whether both get calls return the same object depends on how those providers are
    // scoped.
    instance.context = contextProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
    instance.store = storeProvider.get();
  }

  /**
   * Each static inject method sets one field from one get call. Unlike injectMembers, it does not
   * check instance for null first.
   */
  public static void injectIamAgentStateHolder(RequestIdTask instance,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectRemActionFactory(RequestIdTask instance,
      Provider<RemActionFactory> remActionFactoryProvider) {
    instance.remActionFactory = remActionFactoryProvider.get();
  }

  public static void injectActionCreator(RequestIdTask instance,
      Provider<ActionCreator> actionCreatorProvider) {
    instance.actionCreator = actionCreatorProvider.get();
  }

  public static void injectContext(RequestIdTask instance,
      Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectIamHttpUtils(RequestIdTask instance,
      Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  public static void injectStore(RequestIdTask instance,
      Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
