/*
 * Dagger members injector for PushMessageTask. It holds one provider per injectable field. Four
 * providers serve fields that NetworkCallable declares, and those are set through
 * NetworkCallable_MembersInjector's static helpers. The other two set the task's own store and
 * state holder fields directly. The static single-field methods let other injectors set just one
 * of these two fields.
 */
package com.valsaro.tmoid.sdk.impl.push;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable_MembersInjector;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushMessageTask_MembersInjector implements MembersInjector<PushMessageTask> {
  /**
   * The first four providers feed superclass fields; only the last two map to fields declared in
   * PushMessageTask.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<ShapeUtil> shapeUtilProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  public PushMessageTask_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later at get().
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
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  /**
   * Static factory that forwards its arguments to the constructor in the same order.
   */
  public static MembersInjector<PushMessageTask> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    return new PushMessageTask_MembersInjector(
        contextProvider,
        networkUtilsProvider,
        iamHttpUtilsProvider,
        shapeUtilProvider,
        iamAgentStateHolderProvider,
        storeProvider);
  }

  @Override
  public void injectMembers(PushMessageTask instance) {
    // Fails fast with a clear message before any helper touches the instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, through the helpers that own access to NetworkCallable's
    // fields.
    NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
    NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
    NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
    NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
    // get() runs on every injection, so whether tasks share an instance depends on the provider's
    // scope.
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.store = storeProvider.get();
  }

  /**
   * Sets only the state holder field, leaving the other fields as they are.
   */
  public static void injectIamAgentStateHolder(
      PushMessageTask instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  /**
   * Sets only the store field, leaving the other fields as they are.
   */
  public static void injectStore(
      PushMessageTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
