/*
 * Fills the context, networkUtils, iamHttpUtils and shapeUtil fields of a NetworkCallable from
 * javax.inject Providers. The constructor or create stores the providers. injectMembers copies a
 * value from each provider into the instance, and the static inject methods set one field at a
 * time. Injection must happen before call, which dereferences networkUtils and iamHttpUtils
 * directly.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkCallable_MembersInjector<T>
    implements MembersInjector<NetworkCallable<T>> {
  private final Provider<Context> contextProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;
  private final Provider<ShapeUtil> shapeUtilProvider;

  public NetworkCallable_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    // Assertions are checked only when enabled, so a null provider may instead surface as a
    // NullPointerException in injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
  }

  public static <T> MembersInjector<NetworkCallable<T>> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    return new NetworkCallable_MembersInjector<T>(
        contextProvider, networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider);
  }

  /**
   * Each call asks every provider again. A null instance throws before any field is touched.
   */
  @Override
  public void injectMembers(NetworkCallable<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
    instance.shapeUtil = shapeUtilProvider.get();
  }

  /**
   * Each static setter assigns one field without the null-instance check that injectMembers makes.
   */
  public static <T> void injectContext(
      NetworkCallable<T> instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static <T> void injectNetworkUtils(
      NetworkCallable<T> instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static <T> void injectIamHttpUtils(
      NetworkCallable<T> instance, Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  public static <T> void injectShapeUtil(
      NetworkCallable<T> instance, Provider<ShapeUtil> shapeUtilProvider) {
    instance.shapeUtil = shapeUtilProvider.get();
  }
}
