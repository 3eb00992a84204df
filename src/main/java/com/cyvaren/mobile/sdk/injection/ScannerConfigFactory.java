/*
 * Supplies RegionDetailsProvider by passing an AamvaParser from the provider to
 * CaptureModule.provideScannerConfig on every get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.license2.AamvaParser;
import com.cyvaren.mobile.sdk.region.RegionDetailsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScannerConfigFactory implements Factory<RegionDetailsProvider> {
	
	private final CaptureModule module;
	
	private final Provider<AamvaParser> provider;
	
	public ScannerConfigFactory(final CaptureModule module, final Provider<AamvaParser> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public RegionDetailsProvider get() {
		// No result is kept, so each call reaches both the AamvaParser provider and the module
		// again; a null return throws NullPointerException with the message below.
		return Preconditions.checkNotNull(
				   module.provideScannerConfig(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<RegionDetailsProvider> create(final CaptureModule module, final Provider<AamvaParser> provider) {
		return new ScannerConfigFactory(module, provider);
	}
	
	
}
