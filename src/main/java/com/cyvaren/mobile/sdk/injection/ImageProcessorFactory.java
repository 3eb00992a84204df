/*
 * Supplies CropRectProvider by passing a CropRectHolder from the provider to
 * CaptureModule.provideImageProcessor each time get() is called.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.ui.CropRectProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ImageProcessorFactory implements Factory<CropRectProvider> {
	
	private final CaptureModule module;
	
	/**
	 * Source of the holder; it is named by its full overlay package path because the file does not
	 * import it.
	 */
	private final Provider<com.cyvaren.mobile.sdk.overlay.CropRectHolder> provider;
	
	public ImageProcessorFactory(final CaptureModule module, final Provider<com.cyvaren.mobile.sdk.overlay.CropRectHolder> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public CropRectProvider get() {
		// Each call queries the provider afresh, so whether the same CropRectHolder is reused
		// depends on that provider; a null from the module throws NullPointerException.
		return Preconditions.checkNotNull(
				   module.provideImageProcessor(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<CropRectProvider> create(final CaptureModule module, final Provider<com.cyvaren.mobile.sdk.overlay.CropRectHolder> provider) {
		return new ImageProcessorFactory(module, provider);
	}
	
	
}
