/*
 * Supplies ResultOverlay by passing a ResultOverlayView from the provider to
 * CaptureModule.provideFormatter on every get() call, with no caching.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.ResultOverlayView;
import com.cyvaren.mobile.sdk.ui.ResultOverlay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FormatterFactory implements Factory<ResultOverlay> {
	
	private final CaptureModule module;
	
	private final Provider<ResultOverlayView> provider;
	
	public FormatterFactory(final CaptureModule module, final Provider<ResultOverlayView> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public ResultOverlay get() {
		// provider.get() runs before provideFormatter, so a failure inside the view's provider
		// propagates from here before the module is reached; a null result throws
		// NullPointerException.
		return Preconditions.checkNotNull(
				   module.provideFormatter(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<ResultOverlay> create(final CaptureModule module, final Provider<ResultOverlayView> provider) {
		return new FormatterFactory(module, provider);
	}
	
	
}
