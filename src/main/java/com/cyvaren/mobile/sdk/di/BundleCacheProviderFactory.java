/*
 * Dagger factory for the IBundleCacheProvider binding. get() fetches a BundleCacheProvider from
 * its provider and routes it through ExtractionModule.provideBundleCacheProvider, which hands back
 * the same object typed as the interface. The provider is queried again on every call.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider;
import com.cyvaren.mobile.sdk.extract.id.bundle.IBundleCacheProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BundleCacheProviderFactory implements Factory<IBundleCacheProvider> {
  private final ExtractionModule module;
  private final Provider<BundleCacheProvider> bundleCacheProvider;

  @Override
  public IBundleCacheProvider get() {
    return createBundleCacheProvider();
  }

  public BundleCacheProviderFactory(ExtractionModule module, Provider<BundleCacheProvider> bundleCacheProvider) {
    // These null checks depend on assertions being enabled; with them off, nulls are stored and
    // fail on the first get().
    assert module != null;
    this.module = module;
    assert bundleCacheProvider != null;
    this.bundleCacheProvider = bundleCacheProvider;
  }

  public IBundleCacheProvider createBundleCacheProvider() {
    return Preconditions.checkNotNull(module.provideBundleCacheProvider(bundleCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBundleCacheProvider> create(ExtractionModule module, Provider<BundleCacheProvider> bundleCacheProvider) {
    return new BundleCacheProviderFactory(module, bundleCacheProvider);
  }
}
