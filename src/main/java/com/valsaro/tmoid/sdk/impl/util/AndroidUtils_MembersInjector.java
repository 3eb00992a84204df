/*
 * Fills the context and networkUtils fields of an AndroidUtils from two Providers. injectMembers
 * sets both fields at once, while the static helpers set one field each. Every call asks its
 * Provider again, so whether the same object is reused depends on that Provider.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AndroidUtils_MembersInjector implements MembersInjector<AndroidUtils> {
  private final Provider<Context> contextProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;

  public AndroidUtils_MembersInjector(
      Provider<Context> contextProvider, Provider<NetworkUtils> networkUtilsProvider) {
    // The asserts run only with assertions enabled, so without them a null Provider is stored and
    // fails when get() is first called on it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkUtilsProvider != null;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  public static MembersInjector<AndroidUtils> create(
      Provider<Context> contextProvider, Provider<NetworkUtils> networkUtilsProvider) {
    return new AndroidUtils_MembersInjector(contextProvider, networkUtilsProvider);
  }

  @Override
  public void injectMembers(AndroidUtils instance) {
    // A null target is rejected here with a clear message, before either Provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.networkUtils = networkUtilsProvider.get();
  }

  /**
   * The static helpers have no null check, so a null instance ends in a NullPointerException at
   * the field write.
   */
  public static void injectContext(
      AndroidUtils instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectNetworkUtils(
      AndroidUtils instance, Provider<NetworkUtils> networkUtilsProvider) {
    instance.networkUtils = networkUtilsProvider.get();
  }
}
