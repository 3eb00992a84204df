/*
 * Supplies BitmapDecoder by passing a Base64BitmapDecoder from the provider to
 * CaptureModule.provideResult each time get() is called.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.Base64BitmapDecoder;
import com.cyvaren.mobile.sdk.bitmap.BitmapDecoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ResultFactory implements Factory<BitmapDecoder> {
	
	private final CaptureModule module;
	
	private final Provider<Base64BitmapDecoder> provider;
	
	public ResultFactory(final CaptureModule module, final Provider<Base64BitmapDecoder> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public BitmapDecoder get() {
		// The provider is asked first, then the module; a null from provideResult is rejected here
		// with a NullPointerException carrying the message below.
		return Preconditions.checkNotNull(
				   module.provideResult(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<BitmapDecoder> create(final CaptureModule module, final Provider<Base64BitmapDecoder> provider) {
		return new ResultFactory(module, provider);
	}
	
	
}
