/*
 * Fills the two injectable fields of a ServerProjectProvider from its providers. Each provider is
 * asked for a value on every injectMembers call, so the scope of each binding decides whether
 * instances share the cache and the connectivity manager.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.net.ConnectivityManager;

import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServerProjectProvider_MembersInjector implements MembersInjector<ServerProjectProvider> {
  private final Provider<IBundleCacheProvider> bundleCacheProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ServerProjectProvider_MembersInjector(Provider<IBundleCacheProvider> bundleCacheProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    assert bundleCacheProvider != null;
    this.bundleCacheProvider = bundleCacheProvider;
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  public static MembersInjector<ServerProjectProvider> create(Provider<IBundleCacheProvider> bundleCacheProvider,
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ServerProjectProvider_MembersInjector(bundleCacheProvider, connectivityManagerProvider);
  }

  @Override
  public void injectMembers(ServerProjectProvider instance) {
    // A null target is refused before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are written directly, so they must stay visible to this package.
    instance.bundleCacheProvider = bundleCacheProvider.get();
    instance.connectivityManager = connectivityManagerProvider.get();
  }
}
