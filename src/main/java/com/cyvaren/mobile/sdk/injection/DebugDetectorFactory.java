/*
 * Supplies IDocumentDetector through CoreModule.provideDebugDetector, which returns the
 * DocumentDetectorDebug from the provider unchanged, once per get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.kmc.ken.engines.DocumentDetectorDebug;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DebugDetectorFactory implements Factory<IDocumentDetector> {
	
	private final CoreModule module;
	
	private final Provider<DocumentDetectorDebug> provider;
	
	public DebugDetectorFactory(final CoreModule module, final Provider<DocumentDetectorDebug> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public IDocumentDetector get() {
		// The module adds nothing, so a NullPointerException here means the DocumentDetectorDebug
		// provider returned null; the message below names the @Provides contract being broken.
		return Preconditions.checkNotNull(
				   module.provideDebugDetector(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<IDocumentDetector> create(final CoreModule module, final Provider<DocumentDetectorDebug> provider) {
		return new DebugDetectorFactory(module, provider);
	}
	
	
}
