/*
 * Dagger members injector for LoginAuthCodeTask. The constructor stores four providers: context,
 * network utils, HTTP utils and shape util. injectMembers hands each provider to the matching
 * static inject method of the base class's injector, because these members are declared on the
 * network-callable base. The task itself declares no injected fields of its own.
 */
package com.valsaro.tmoid.sdk.impl.inbound.nal.authCode;

import android.content.Context;

import com.valsaro.tmoid.sdk.ShapeUtil;
import com.valsaro.tmoid.sdk.impl.rest.IAMHttpUtils;
import com.valsaro.tmoid.sdk.impl.rest.NetworkCallable_MembersInjector;
import com.valsaro.tmoid.sdk.impl.util.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginAuthCodeTask_MembersInjector
    implements MembersInjector<LoginAuthCodeTask> {
  private final Provider<Context> contextProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;
  private final Provider<IAMHttpUtils> iamHttpUtilsProvider;
  private final Provider<ShapeUtil> shapeUtilProvider;

  public LoginAuthCodeTask_MembersInjector(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    // These null checks run only when the JVM has assertions enabled, so a null provider otherwise
    // surfaces later when injectMembers uses it.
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
   * A static factory that is equivalent to calling the constructor.
   */
  public static MembersInjector<LoginAuthCodeTask> create(
      Provider<Context> contextProvider,
      Provider<NetworkUtils> networkUtilsProvider,
      Provider<IAMHttpUtils> iamHttpUtilsProvider,
      Provider<ShapeUtil> shapeUtilProvider) {
    return new LoginAuthCodeTask_MembersInjector(
        contextProvider, networkUtilsProvider, iamHttpUtilsProvider, shapeUtilProvider);
  }

  @Override
  public void injectMembers(LoginAuthCodeTask instance) {
    // An explicit null check gives a clear message instead of a failure inside a static helper.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call fills one member that LoginAuthCodeTask inherits, in the order context, network
    // utils, HTTP utils, shape util.
    NetworkCallable_MembersInjector.injectContext(instance, contextProvider);
    NetworkCallable_MembersInjector.injectNetworkUtils(instance, networkUtilsProvider);
    NetworkCallable_MembersInjector.injectIamHttpUtils(instance, iamHttpUtilsProvider);
    NetworkCallable_MembersInjector.injectShapeUtil(instance, shapeUtilProvider);
  }
}
