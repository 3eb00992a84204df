/*
 * Supplies IDocumentDetector through ReleaseModule.provideDetector, which returns the
 * DocumentDetector from the provider unchanged on each get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReleaseDetectorFactory implements Factory<IDocumentDetector> {
	
	private final ReleaseModule module;
	
	private final Provider<DocumentDetector> provider;
	
	public ReleaseDetectorFactory(final ReleaseModule module, final Provider<DocumentDetector> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public IDocumentDetector get() {
		// Because the module adds nothing, a NullPointerException here points to the
		// DocumentDetector provider returning null; the message below names the violated
		// non-@Nullable rule.
		return Preconditions.checkNotNull(
				   module.provideDetector(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<IDocumentDetector> create(final ReleaseModule module, final Provider<DocumentDetector> provider) {
		return new ReleaseDetectorFactory(module, provider);
	}
	
	
}
