/*
 * Dagger-style factory that builds a new BaseCaptureController on every get(), pulling a Context
 * and an EventBus from their providers at call time. The static create method is a shorthand for
 * the constructor.
 */
package com.cyvaren.mobile.sdk.guidance;

import android.content.Context;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseCaptureControllerFactory implements Factory<BaseCaptureController>{
	private final Provider<Context> contextProvider;
	
	private final Provider<EventBus> busProvider;
	
	/**
	 * The null checks are asserts, so they apply only when assertions are enabled.
	 */
	public BaseCaptureControllerFactory(Provider<Context> contextProvider, Provider<EventBus> busProvider) {  
		assert contextProvider != null;
		this.contextProvider = contextProvider;
		assert busProvider != null;
		this.busProvider = busProvider;
	}
	
	@Override
	public BaseCaptureController get() {    
		return new BaseCaptureController(contextProvider.get(), busProvider.get());
	}
	
	public static Factory<BaseCaptureController> create(Provider<Context> contextProvider, Provider<EventBus> busProvider) {
	    return new BaseCaptureControllerFactory(contextProvider, busProvider);
	}
}
