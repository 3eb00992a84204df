/*
 * Each get() call queries the AverageCalculator provider first and then the module, so any failure
 * while building the calculator surfaces from this factory.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.location.ImageDataReader;
import com.cyvaren.mobile.sdk.imaging.AverageCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies ImageDataReader from an AverageCalculator through CaptureModule.provideReader. The factory
 * holds no instance between calls.
 */
public final class ReaderFactory implements Factory<ImageDataReader> {
	
	private final CaptureModule module;
	
	private final Provider<AverageCalculator> provider;
	
	/**
	 * The asserts reject null arguments only when assertions are enabled; otherwise a null
	 * surfaces on the first get().
	 */
	public ReaderFactory(final CaptureModule module, final Provider<AverageCalculator> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public ImageDataReader get() {
		// A null ImageDataReader from provideReader throws NullPointerException with the message
		// below, so callers never receive null.
		return Preconditions.checkNotNull(
				   module.provideReader(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<ImageDataReader> create(final CaptureModule module, final Provider<AverageCalculator> provider) {
		return new ReaderFactory(module, provider);
	}
	
	
}
