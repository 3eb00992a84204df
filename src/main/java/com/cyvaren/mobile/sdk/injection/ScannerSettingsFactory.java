/*
 * Supplies RegionInfoProvider by passing a DriverLicenseReader from the provider to
 * CaptureModule.provideScannerSettings whenever get() runs.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.license2.DriverLicenseReader;
import com.cyvaren.mobile.sdk.region.RegionInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScannerSettingsFactory implements Factory<RegionInfoProvider> {
	
	private final CaptureModule module;
	
	private final Provider<DriverLicenseReader> provider;
	
	/**
	 * Both references are final and set once; the asserts reject null only when assertions are
	 * enabled, otherwise a null provider fails on the first get().
	 */
	public ScannerSettingsFactory(final CaptureModule module, final Provider<DriverLicenseReader> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public RegionInfoProvider get() {
		return Preconditions.checkNotNull(
				   module.provideScannerSettings(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<RegionInfoProvider> create(final CaptureModule module, final Provider<DriverLicenseReader> provider) {
		return new ScannerSettingsFactory(module, provider);
	}
	
	
}
