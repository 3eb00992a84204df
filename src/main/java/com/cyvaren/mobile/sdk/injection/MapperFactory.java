/*
 * Supplies ImageCapturedOverlay by handing an ImageCapturedOverlayView from the provider to
 * CaptureModule.provideMapper whenever get() is called.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.ImageCapturedOverlayView;
import com.cyvaren.mobile.sdk.ui.ImageCapturedOverlay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapperFactory implements Factory<ImageCapturedOverlay> {
	
	private final CaptureModule module;
	
	private final Provider<ImageCapturedOverlayView> provider;
	
	public MapperFactory(final CaptureModule module, final Provider<ImageCapturedOverlayView> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public ImageCapturedOverlay get() {
		// The provider is called first and the module second; a null from provideMapper is
		// rejected with a NullPointerException carrying the message below rather than being
		// injected.
		return Preconditions.checkNotNull(
				   module.provideMapper(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<ImageCapturedOverlay> create(final CaptureModule module, final Provider<ImageCapturedOverlayView> provider) {
		return new MapperFactory(module, provider);
	}
	
	
}
