/*
 * Builds NetworkUtils for Dagger: get creates an instance from the provided Context and then
 * passes it through the members injector, and create wraps the constructor for building such a
 * factory.
 */
package com.valsaro.tmoid.sdk.impl.util;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NetworkUtils_Factory implements Factory<NetworkUtils> {
  private final MembersInjector<NetworkUtils> networkUtilsMembersInjector;

  private final Provider<Context> contextProvider;

  public NetworkUtils_Factory(
      MembersInjector<NetworkUtils> networkUtilsMembersInjector, Provider<Context> contextProvider) {
    // These asserts run only when assertions are enabled; otherwise null arguments are stored as
    // given.
    assert networkUtilsMembersInjector != null;
    this.networkUtilsMembersInjector = networkUtilsMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkUtils get() {
    return MembersInjectors.injectMembers(
        networkUtilsMembersInjector, new NetworkUtils(contextProvider.get()));
  }

  public static Factory<NetworkUtils> create(
      MembersInjector<NetworkUtils> networkUtilsMembersInjector,
      Provider<Context> contextProvider) {
    return new NetworkUtils_Factory(networkUtilsMembersInjector, contextProvider);
  }
}
