/*
 * Fills the four injected fields of a NetworkCallableLte from javax.inject Providers, which is how
 * its helpers and Context are set before call runs. The constructor and create store the
 * providers. injectMembers sets all four fields at once, and each static inject method sets one
 * field. The class lives in the same package because those fields are package-private.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkCallableLte_MembersInjector<T>
    implements MembersInjector<NetworkCallableLte<T>> {
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;
  private final Provider<ShapeUtil> shapeUtilProvider;
  private final Provider<Context> contextProvider;

  public NetworkCallableLte_MembersInjector(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<Context> contextProvider) {
    // These checks run only when the JVM has assertions enabled. Otherwise a null provider fails
    // later, in injectMembers.
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static <T> MembersInjector<NetworkCallableLte<T>> create(
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider,
      Provider<Context> contextProvider) {
    return new NetworkCallableLte_MembersInjector<T>(
        networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider, contextProvider);
  }

  /**
   * Calls get on every provider each time, so whether instances share helper objects depends on
   * each provider's scope. A null instance is rejected before any field is set.
   */
  @Override
  public void injectMembers(NetworkCallableLte<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.networkUtils = networkUtilsProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
    instance.shapeUtil = shapeUtilProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Each static helper sets one field with no null check on the instance or the provider.
   */
  public static <T> void injectNetworkUtils(
      NetworkCallableLte<T> instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }

  public static <T> void injectIamHttpUtils(
      NetworkCallableLte<T> instance, Provider<IAMHttpUtils> iamHttpUtilsProvider) {
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
  }

  public static <T> void injectShapeUtil(
      NetworkCallableLte<T> instance, Provider<ShapeUtil> shapeUtilProvider) {
    instance.shapeUtil = shapeUtilProvider.get();
  }

  public static <T> void injectContext(
      NetworkCallableLte<T> instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
