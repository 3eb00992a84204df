/*
 * Supplies CaptureMenu by passing a CaptureMenuView from the provider to
 * CaptureModule.provideValidator each time get() is called.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.overlay.CaptureMenuView;
import com.cyvaren.mobile.sdk.ui.CaptureMenu;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ValidatorFactory implements Factory<CaptureMenu> {
	
	private final CaptureModule module;
	
	private final Provider<CaptureMenuView> provider;
	
	public ValidatorFactory(final CaptureModule module, final Provider<CaptureMenuView> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public CaptureMenu get() {
		// Nothing is cached between calls; the menu view is drawn from the provider before the
		// module runs, and a null result throws NullPointerException.
		return Preconditions.checkNotNull(
				   module.provideValidator(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<CaptureMenu> create(final CaptureModule module, final Provider<CaptureMenuView> provider) {
		return new ValidatorFactory(module, provider);
	}
	
	
}
