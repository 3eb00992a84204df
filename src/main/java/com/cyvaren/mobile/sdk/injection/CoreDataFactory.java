/*
 * Supplies DocumentOverlay via CoreModule.provideCoreData, which returns the DebugOverlayView from
 * the provider as is, so each get() hands back exactly what the provider gave.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.DebugOverlayView;
import com.cyvaren.mobile.sdk.ui.DocumentOverlay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreDataFactory implements Factory<DocumentOverlay> {
	
	private final CoreModule module;
	
	private final Provider<DebugOverlayView> provider;
	
	/**
	 * Module and provider are fixed at construction; the asserts guard against null only when
	 * assertions are enabled at runtime.
	 */
	public CoreDataFactory(final CoreModule module, final Provider<DebugOverlayView> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public DocumentOverlay get() {
		return Preconditions.checkNotNull(
				   module.provideCoreData(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<DocumentOverlay> create(final CoreModule module, final Provider<DebugOverlayView> provider) {
		return new CoreDataFactory(module, provider);
	}
	
	
}
