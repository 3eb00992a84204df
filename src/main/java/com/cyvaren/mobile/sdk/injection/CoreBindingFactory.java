/*
 * Supplies CaptureController through CoreModule.provideCoreBinding, which returns its argument
 * unchanged, so get() yields the very DebugCaptureController the provider returned.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.guidance.DebugCaptureController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBindingFactory implements Factory<CaptureController> {
	
	private final CoreModule module;
	
	private final Provider<DebugCaptureController> provider;
	
	public CoreBindingFactory(final CoreModule module, final Provider<DebugCaptureController> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public CaptureController get() {
		// Since provideCoreBinding is an identity return, this null check fails only when the
		// provider itself yields null, throwing NullPointerException with the message below.
		return Preconditions.checkNotNull(
				   module.provideCoreBinding(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<CaptureController> create(final CoreModule module, final Provider<DebugCaptureController> provider) {
		return new CoreBindingFactory(module, provider);
	}
	
	
}
