/*
 * Supplies CaptureController through ReleaseModule.provideReleaseBinding, which returns its
 * argument unchanged, so each get() yields the BaseCaptureController the provider returned.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.guidance.BaseCaptureController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReleaseBindingFactory implements Factory<CaptureController> {
	
	private final ReleaseModule module;
	
	private final Provider<BaseCaptureController> provider;
	
	public ReleaseBindingFactory(final ReleaseModule module, final Provider<BaseCaptureController> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public CaptureController get() {
		// With an identity module method, this check fails only if the BaseCaptureController
		// provider returns null; it then throws NullPointerException with the message below.
		return Preconditions.checkNotNull(
				   module.provideReleaseBinding(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<CaptureController> create(final ReleaseModule module, final Provider<BaseCaptureController> provider) {
		return new ReleaseBindingFactory(module, provider);
	}
	
	
}
