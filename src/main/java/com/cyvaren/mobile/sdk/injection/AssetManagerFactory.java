/*
 * Supplies an AssetManager by asking the Context provider for a Context and handing it to
 * ProvidersModule.provideAssetManager, once per get() call with no caching.
 */
package com.cyvaren.mobile.sdk.injection;

import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AssetManagerFactory implements Factory<AssetManager> {
	
	private final ProvidersModule module;
	
	private final Provider<Context> contextProvider;
	
	public AssetManagerFactory(final ProvidersModule module, final Provider<Context> contextProvider) {
		assert module != null;
		this.module = module;
		assert contextProvider != null;
		this.contextProvider = contextProvider;
	}
	
	@Override
	public AssetManager get() {
		// The Context is fetched fresh each time, so each call uses whatever Context the provider
		// currently returns; a null from the module throws NullPointerException with the message
		// below.
		return Preconditions.checkNotNull(
				   module.provideAssetManager(contextProvider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<AssetManager> create(final ProvidersModule module, final Provider<Context> contextProvider) {
		return new AssetManagerFactory(module, contextProvider);
	}
	
	
}
