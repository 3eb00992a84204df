/*
 * Supplies DocumentOverlay via ReleaseModule.provideReleaseData, which returns the
 * DocumentOverlayView from the provider as is, once per get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.DocumentOverlayView;
import com.cyvaren.mobile.sdk.ui.DocumentOverlay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReleaseDataFactory implements Factory<DocumentOverlay> {
	
	private final ReleaseModule module;
	
	private final Provider<DocumentOverlayView> provider;
	
	public ReleaseDataFactory(final ReleaseModule module, final Provider<DocumentOverlayView> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public DocumentOverlay get() {
		// Whether repeated get() calls share one view depends entirely on the DocumentOverlayView
		// provider, since neither the module nor this factory keeps it; null throws
		// NullPointerException.
		return Preconditions.checkNotNull(
				   module.provideReleaseData(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<DocumentOverlay> create(final ReleaseModule module, final Provider<DocumentOverlayView> provider) {
		return new ReleaseDataFactory(module, provider);
	}
	
	
}
