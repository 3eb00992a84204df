/*
 * Supplies an Otto Bus by passing a SafeEventBus from the provider to CaptureModule.provideBus
 * each time get() is called.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BusFactory implements Factory<Bus> {
	
	private final CaptureModule module;
	
	private final Provider<SafeEventBus> provider;
	
	public BusFactory(final CaptureModule module, final Provider<SafeEventBus> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public Bus get() {
		// checkNotNull turns a null from provideBus into an immediate NullPointerException here
		// instead of handing null to whoever injected the Bus.
		return Preconditions.checkNotNull(
				   module.provideBus(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<Bus> create(final CaptureModule module, final Provider<SafeEventBus> provider) {
		return new BusFactory(module, provider);
	}
	
	
}
