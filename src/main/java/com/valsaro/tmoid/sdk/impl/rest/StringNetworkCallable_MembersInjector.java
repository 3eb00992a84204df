/*
 * Implements Dagger's MembersInjector for StringNetworkCallable. It holds one Provider per
 * injected field, and injectMembers calls get() on each provider and writes the results into the
 * instance's context, networkUtils, iamHttpUtils and shapeUtil fields. Construction only stores
 * the providers, so no provider is consulted until an instance is injected.
 */
package com.valsaro.tmoid.sdk.impl.rest;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StringNetworkCallable_MembersInjector implements MembersInjector<StringNetworkCallable> {
  private final Provider<Context> contextProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;
  private final Provider<ShapeUtil> shapeUtilProvider;

  public StringNetworkCallable_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    // These asserts run only when assertions are enabled. With them off, a null provider is stored
    // anyway, and the failure surfaces as a NullPointerException on its get() call inside
    // injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
  }

  /**
   * A static factory equivalent to the constructor, returning the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<StringNetworkCallable> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    return new StringNetworkCallable_MembersInjector(
        contextProvider, networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider);
  }

  @Override
  public void injectMembers(StringNetworkCallable instance) {
    // A null target is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned by direct access, so they must be visible from this package. The
    // providers are called in constructor-parameter order.
    instance.context = contextProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
    instance.iamHttpUtils = iamHttpUtilsProvider.get();
    instance.shapeUtil = shapeUtilProvider.get();
  }
}
