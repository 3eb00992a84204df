/*
 * A Dagger members injector that assigns the three @Inject fields of IAMHttpUtils from the
 * providers it holds. It calls get() on each provider at every injection rather than caching the
 * values. The configuration field is not covered: it is read from the state holder only in the
 * constructor, so injecting a different state holder later leaves the cached configuration
 * unchanged. The static helpers each set one field on their own.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.content.Context;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IAMHttpUtils_MembersInjector implements MembersInjector<IAMHttpUtils> {
  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;
  private final Provider<Store<AppAction, State>> storeProvider;
  private final Provider<Context> contextProvider;

  public IAMHttpUtils_MembersInjector(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<Context> contextProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider fails later at injection time.
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<IAMHttpUtils> create(
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<Context> contextProvider) {
    return new IAMHttpUtils_MembersInjector(
        iamAgentStateHolderProvider, storeProvider, contextProvider);
  }

  /**
   * A null instance is rejected with NullPointerException before any field is touched.
   */
  @Override
  public void injectMembers(IAMHttpUtils instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.store = storeProvider.get();
    instance.context = contextProvider.get();
  }

  public static void injectIamAgentStateHolder(
      IAMHttpUtils instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  public static void injectStore(
      IAMHttpUtils instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  public static void injectContext(IAMHttpUtils instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
