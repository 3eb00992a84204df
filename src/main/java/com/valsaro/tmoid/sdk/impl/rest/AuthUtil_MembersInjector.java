/*
 * Dagger members injector that fills AuthUtil's five injected fields from providers, which it
 * holds from construction on. injectMembers calls get() on each provider and assigns the results
 * straight to the package-visible fields. The static single-field methods do the same for one
 * field, for code that needs only that one set.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMAgentStateHolder;
import com.valsaro.tmoid.sdk.impl.store.AppAction;
import com.valsaro.tmoid.sdk.impl.store.State;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Provider fields are final and set once in the constructor, so one injector reuses the same
 * providers for every instance it fills.
 */
public final class AuthUtil_MembersInjector implements MembersInjector<AuthUtil> {
  private final Provider<Context> contextProvider;

  private final Provider<IAMAgentStateHolder> iamAgentStateHolderProvider;

  private final Provider<Store<AppAction, State>> storeProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<ShapeUtil> shapeUtilProvider;

  public AuthUtil_MembersInjector(
      Provider<Context> contextProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    // Checked only when assertions are enabled; a null provider otherwise surfaces as an exception
    // at injection time.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert iamAgentStateHolderProvider != null;
    this.iamAgentStateHolderProvider = iamAgentStateHolderProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<AuthUtil> create(
      Provider<Context> contextProvider,
      Provider<IAMAgentStateHolder> iamAgentStateHolderProvider,
      Provider<Store<AppAction, State>> storeProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    return new AuthUtil_MembersInjector(
        contextProvider,
        iamAgentStateHolderProvider,
        storeProvider,
        iamHttpUtilsProvider,
        shapeUtilProvider);
  }

  @Override
  public void injectMembers(AuthUtil instance) {
    // Rejects null before any provider is called, so no get() runs for a failed injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs per injected instance; sharing depends on how each provider is scoped.
    instance.context = contextProvider.get();
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
    instance.store = storeProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
    instance.shapeUtil = shapeUtilProvider.get();
  }

  /**
   * Sets only the context field, leaving the other fields untouched.
   */
  public static void injectContext(AuthUtil instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  /**
   * Sets only the state holder field, leaving the other fields untouched.
   */
  public static void injectIamAgentStateHolder(
      AuthUtil instance, Provider<IAMAgentStateHolder> iamAgentStateHolderProvider) {
    instance.iamAgentStateHolder = iamAgentStateHolderProvider.get();
  }

  /**
   * Sets only the store field, which decideAuthType and addHeaders read.
   */
  public static void injectStore(
      AuthUtil instance, Provider<Store<AppAction, State>> storeProvider) {
    instance.store = storeProvider.get();
  }

  /**
   * Sets only iamHttpUtils, which addAuthHeaders needs for the x-authorization value.
   */
  public static void injectIamHttpUtils(
      AuthUtil instance, Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  /**
   * Sets only shapeUtil, which addHeaders consults before adding the PRE_PROD mitigation property.
   */
  public static void injectShapeUtil(
      AuthUtil instance, Provider<ShapeUtil> shapeUtilProvider) {
    instance.shapeUtil = shapeUtilProvider.get();
  }
}
