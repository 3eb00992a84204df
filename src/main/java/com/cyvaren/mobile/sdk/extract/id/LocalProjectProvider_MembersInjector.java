/*
 * Sets the cacheProvider field of an already constructed LocalProjectProvider, asking the stored
 * Provider for a value on every injection rather than once at construction.
 */
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalProjectProvider_MembersInjector
  implements MembersInjector<LocalProjectProvider> {
    private final Provider<IBundleCacheProvider> cacheProvider;
  
  public LocalProjectProvider_MembersInjector(Provider<IBundleCacheProvider> cacheProvider) {    
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<LocalProjectProvider> create(Provider<IBundleCacheProvider> cacheProvider) {
    return new LocalProjectProvider_MembersInjector(cacheProvider);
}

  @Override
  public void injectMembers(LocalProjectProvider instance) {    
    // Fails fast with an explicit message on null. The static inject_cacheProvider below does the
    // same assignment without this check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cacheProvider = cacheProvider.get();
  }
  
  public static void inject_cacheProvider (LocalProjectProvider instance, Provider<IBundleCacheProvider> cacheProvider) {
    instance.cacheProvider= cacheProvider.get();
  }
}
