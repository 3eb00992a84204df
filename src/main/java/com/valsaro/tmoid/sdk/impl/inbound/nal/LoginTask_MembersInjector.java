/*
 * Fills a LoginTask's injected fields through Dagger's MembersInjector contract, using four
 * providers fixed at construction. The static create method only wraps the constructor.
 * injectMembers sets no field itself: it passes each provider to a static helper of
 * NetworkCallable_MembersInjector, which writes the matching field on the same instance.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginTask_MembersInjector implements MembersInjector<LoginTask> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<ShapeUtil> shapeUtilProvider;

  public LoginTask_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    // Each assert runs only when JVM assertions are enabled, so with them off a null provider is
    // stored without any error here.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
  }

  public static MembersInjector<LoginTask> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    return new LoginTask_MembersInjector(
        contextProvider, networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider);
  }

  @Override
  public void injectMembers(LoginTask instance) {
    // The explicit check makes a null target fail with a clear message before any provider or
    // helper is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The four helpers run in a fixed order: context, network utilities, HTTP utilities, then the
    // shape utility.
    NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
    NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
    NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
    NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
  }
}
