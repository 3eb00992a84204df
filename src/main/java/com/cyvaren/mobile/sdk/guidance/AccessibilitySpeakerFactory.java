/*
 * Dagger-style factory that builds a new AccessibilitySpeaker on every get(), taking the Context
 * from the injected provider at that moment.
 */
package com.cyvaren.mobile.sdk.guidance;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessibilitySpeakerFactory implements Factory<AccessibilitySpeaker>{
	private final Provider<Context> contextProvider;
	
	public AccessibilitySpeakerFactory(Provider<Context> contextProvider) {  
		// Asserts only run when Java assertions are enabled; otherwise a null provider fails
		// later, in get().
		assert contextProvider != null;
		this.contextProvider = contextProvider;
	}
	
	@Override
	public AccessibilitySpeaker get() {    
		return new AccessibilitySpeaker(contextProvider.get());
	}
	
	public static Factory<AccessibilitySpeaker> create(Provider<Context> ctxProvider) {
	    return new AccessibilitySpeakerFactory(ctxProvider);
	}
}
