package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.reader.DataReader;
import com.cyvaren.mobile.sdk.util.DefaultDataReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies DataReader from a DefaultDataReader through CaptureModule.provideReader. The factory
 * holds no instance between calls.
 */
public final class ReaderFactory implements Factory<DataReader> {
	
	private final CaptureModule module;
	
	private final Provider<DefaultDataReader> provider;
	
	public ReaderFactory(final CaptureModule module, final Provider<DefaultDataReader> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public DataReader get() {
		// A null from provideReader is rejected here with NullPointerException.
		return Preconditions.checkNotNull(
				   module.provideReader(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<DataReader> create(final CaptureModule module, final Provider<DefaultDataReader> provider) {
		return new ReaderFactory(module, provider);
	}
	
	
}
