/*
 * Supplies a MessageOverlay by passing the MessageOverlayView obtained from the provider to
 * CaptureModule.provideConverter each time get() runs.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.MessageOverlayView;
import com.cyvaren.mobile.sdk.ui.MessageOverlay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConverterFactory implements Factory<MessageOverlay> {
	
	private final CaptureModule module;
	
	private final Provider<MessageOverlayView> provider;
	
	public ConverterFactory(final CaptureModule module, final Provider<MessageOverlayView> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public MessageOverlay get() {
		return Preconditions.checkNotNull(
				   module.provideConverter(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	/**
	 * Each call builds a new factory; an instance keeps only the module and provider references,
	 * never a produced overlay.
	 */
	public static Factory<MessageOverlay> create(final CaptureModule module, final Provider<MessageOverlayView> provider) {
		return new ConverterFactory(module, provider);
	}
	
	
}
