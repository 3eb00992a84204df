/*
 * Supplies Decoder by handing a Base64Decoder from the provider to CaptureModule.provideSession on
 * each get() call.
 */
package com.cyvaren.mobile.sdk.injection;

import com.cyvaren.mobile.sdk.support.Decoder;
import com.cyvaren.mobile.sdk.bitmap.Base64Decoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionFactory implements Factory<Decoder> {
	
	private final CaptureModule module;
	
	private final Provider<Base64Decoder> provider;
	
	public SessionFactory(final CaptureModule module, final Provider<Base64Decoder> provider) {
		assert module != null;
		this.module = module;
		assert provider != null;
		this.provider = provider;
	}
	
	@Override
	public Decoder get() {
		// checkNotNull returns the value unchanged when it is non-null and otherwise throws
		// NullPointerException with the message below.
		return Preconditions.checkNotNull(
				   module.provideSession(provider.get()),
				   "Cannot return null from a non-@Nullable @Provides method"
			   );
	}
	
	public static Factory<Decoder> create(final CaptureModule module, final Provider<Base64Decoder> provider) {
		return new SessionFactory(module, provider);
	}
	
	
}
