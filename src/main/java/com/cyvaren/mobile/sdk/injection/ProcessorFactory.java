/*
 * Supplies DocumentOverlayFrame by passing a DocumentOverlayFrameView from the provider to
 * CaptureModule.provideProcessor on each get() call, keeping no result.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.DocumentOverlayFrameView;
import com.cyvaren.mobile.sdk.ui.DocumentOverlayFrame;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProcessorFactory implements Factory<DocumentOverlayFrame> {
	
	private final CaptureModule module;
	
	private final Provider<DocumentOverlayFrameView> provider;
	
	/**
	 * The asserts only fire with assertions enabled; otherwise nulls are stored as given.
	 */
	public ProcessorFactory(final CaptureModule module, final Provider<DocumentOverlayFrameView> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public DocumentOverlayFrame get() {
		return Preconditions.checkNotNull(
				   module.provideProcessor(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	/**
	 * Equivalent to the constructor, but its declared return type is the Factory interface, so
	 * callers see only get().
	 */
	public static Factory<DocumentOverlayFrame> create(final CaptureModule module, final Provider<DocumentOverlayFrameView> provider) {
		return new ProcessorFactory(module, provider);
	}
	
	
}
