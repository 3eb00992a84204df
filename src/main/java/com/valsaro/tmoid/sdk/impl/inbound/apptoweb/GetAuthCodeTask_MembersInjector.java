/*
 * Fills a GetAuthCodeTask's dependencies from Dagger providers. The four fields the task inherits
 * are set through the static helpers of NetworkCallable_MembersInjector, and then the task's own
 * store field is set. Each provider's get() is called once per injectMembers call, and injectStore
 * sets the store alone.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable_MembersInjector;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetAuthCodeTask_MembersInjector implements MembersInjector<GetAuthCodeTask> {
  /**
   * The first four providers feed the inherited base-class fields; only storeProvider feeds a
   * field declared in GetAuthCodeTask.
   */
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<ShapeUtil> shapeUtilProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  public GetAuthCodeTask_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    // These checks run only when assertions are enabled, so a null provider may otherwise be
    // stored and fail on first use.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<GetAuthCodeTask> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    return new GetAuthCodeTask_MembersInjector(
        contextProvider,
        networkUtilsProvider,
        iamHttpUtilsProvider,
        shapeUtilProvider,
        storeProvider);
  }

  @Override
  public void injectMembers(GetAuthCodeTask instance) {
    // A null task is rejected before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected first, through the base injector's helpers instead of direct
    // assignment, and store is set last; if a provider throws, the later fields stay unset.
    NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
    NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
    NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
    NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
    instance.store = storeProvider.get();
  }

  /**
   * Sets only store, with no null check on instance, so a null task throws a NullPointerException
   * here.
   */
  public static void injectStore(
      GetAuthCodeTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
