/*
 * Injects the dependencies of a LogoutTask, all of which belong to its NetworkCallable superclass.
 * injectMembers hands each of its four providers to the matching static helper of
 * NetworkCallable_MembersInjector rather than setting fields itself. LogoutTask adds no injected
 * fields of its own here. This is what LogoutTask's constructor triggers when it asks the
 * component to inject it.
 */
package com.valsaro.tmoid.sdk.impl.inbound.logout;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutTask_MembersInjector implements MembersInjector<LogoutTask> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;

  private final Provider<ShapeUtil> shapeUtilProvider;

  /**
   * Keeps the four providers; none is called until injectMembers runs.
   */
  public LogoutTask_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    // These asserts are checked only with assertions enabled, so a null provider would otherwise
    // fail later, inside injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
    assert iamHttpUtilsProvider != null;
    this.iamHttpUtilsProvider = iamHttpUtilsProvider;
    assert shapeUtilProvider != null;
    this.shapeUtilProvider = shapeUtilProvider;
  }

  public static MembersInjector<LogoutTask> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    return new LogoutTask_MembersInjector(contextProvider, networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider);
  }

  @Override
  public void injectMembers(LogoutTask instance) {
    // A null task is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper calls get() on its provider and sets the superclass field, one per dependency,
    // in this order.
    NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
    NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
    NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
    NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
  }
}
