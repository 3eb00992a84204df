/*
 * Supplies the CaptureView interface by handing an ImageCaptureView from the provider to
 * CaptureModule.provideCaptureView on every get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.mobile.sdk._internal.camera.CaptureView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CaptureViewFactory implements Factory<CaptureView> {
	
	private final CaptureModule module;
	
	private final Provider<ImageCaptureView> provider;
	
	public CaptureViewFactory(final CaptureModule module, final Provider<ImageCaptureView> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public CaptureView get() {
		// The provider is queried before the module runs; a null return from provideCaptureView is
		// turned into a NullPointerException with the message below rather than injected.
		return Preconditions.checkNotNull(
				   module.provideCaptureView(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<CaptureView> create(final CaptureModule module, final Provider<ImageCaptureView> provider) {
		return new CaptureViewFactory(module, provider);
	}
	
	
}
