/*
 * Injects a HttpClient by filling the four fields it inherits from NetworkCallable: Context,
 * NetworkUtils, IAMHttpUtils and ShapeUtil. It keeps one Provider per field and hands each
 * assignment to the static helpers on NetworkCallable_MembersInjector. HttpClient declares no
 * injected fields of its own.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HttpClient_MembersInjector implements MembersInjector<HttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<ShapeUtil> shapeUtilProvider;

  public HttpClient_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    // These asserts only act when assertions are enabled; without them a null provider fails at
    // its first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
  }

  public static MembersInjector<HttpClient> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    return new HttpClient_MembersInjector(
        contextProvider, networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider);
  }

  @Override
  public void injectMembers(HttpClient instance) {
    // The null check comes before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper writes one base-class field, so the providers are read in the order of these
    // calls.
    NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
    NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
    NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
    NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
  }
}
