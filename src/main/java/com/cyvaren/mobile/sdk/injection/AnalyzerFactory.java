/*
 * Supplies a DebugDisplay by pulling a DebugView from the injected provider and passing it to
 * CaptureModule.provideAnalyzer on every get() call, rejecting a null result.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.DebugView;
import com.cyvaren.mobile.sdk.ui.DebugDisplay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyzerFactory implements Factory<DebugDisplay> {
	
	private final CaptureModule module;
	
	private final Provider<DebugView> provider;
	
	public AnalyzerFactory(final CaptureModule module, final Provider<DebugView> provider) {
		// These asserts run only when assertions are enabled; otherwise a null argument is stored
		// and surfaces as a NullPointerException on the first get().
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public DebugDisplay get() {
		return Preconditions.checkNotNull(
				   module.provideAnalyzer(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<DebugDisplay> create(final CaptureModule module, final Provider<DebugView> provider) {
		return new AnalyzerFactory(module, provider);
	}
	
	
}
