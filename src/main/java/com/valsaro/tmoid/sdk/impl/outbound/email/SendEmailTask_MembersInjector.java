/*
 * Fills the injectable fields of a SendEmailTask from providers. injectMembers hands the context,
 * network utils, HTTP utils and shape util providers to the base-class injector, then sets the
 * store field that SendEmailTask declares itself. injectStore sets only the store. Each assignment
 * takes a fresh get from its provider, so the task holds whatever instance each provider returns
 * at that moment.
 */
package com.valsaro.tmoid.sdk.impl.outbound.email;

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

public final class SendEmailTask_MembersInjector implements MembersInjector<SendEmailTask> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<ShapeUtil> shapeUtilProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  public SendEmailTask_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider shows up
    // later as a NullPointerException when get is called.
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

  public static MembersInjector<SendEmailTask> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<Store<AppAction, State>> storeProvider) {
    return new SendEmailTask_MembersInjector(
        contextProvider,
        networkUtilsProvider,
        iamHttpUtilsProvider,
        shapeUtilProvider,
        storeProvider);
  }

  @Override
  public void injectMembers(SendEmailTask instance) {
    // A null target is rejected before any provider is asked for a value, so no partial injection
    // happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
    NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
    NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
    NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
    // The store is the only field set here directly, because it is declared on SendEmailTask
    // rather than on the base class.
    instance.store = storeProvider.get();
  }

  /**
   * Sets the store alone, without touching the base-class fields, and does no null check on the
   * instance.
   */
  public static void injectStore(
      SendEmailTask instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }
}
