/*
 * Dagger-style factory that, on each get(), creates a DebugCaptureController from the current
 * Context and EventBus. It then runs the members injector on that new instance before returning
 * it. Construction runs first, so the constructor's bus registration happens before any member
 * injection.
 */
package com.cyvaren.mobile.sdk.guidance;

import android.content.Context;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DebugCaptureControllerFactory implements Factory<DebugCaptureController>{
	private final MembersInjector<DebugCaptureController> membersInjector;
	
	private final Provider<Context> contextProvider;
	
	private final Provider<EventBus> busProvider;
	
	/**
	 * Each dependency is asserted non-null, which only takes effect when assertions are enabled.
	 */
	public DebugCaptureControllerFactory(MembersInjector<DebugCaptureController> membersInjector, Provider<Context> contextProvider, Provider<EventBus> busProvider) {  
		assert membersInjector != null;
		this.membersInjector = membersInjector;
		assert contextProvider != null;
		this.contextProvider = contextProvider;
		assert busProvider != null;
		this.busProvider = busProvider;
	}
	
	@Override
	public DebugCaptureController get() {  
		// injectMembers fills the injected members of the freshly built controller and returns
		// that instance.
		return MembersInjectors.injectMembers(membersInjector, new DebugCaptureController(contextProvider.get(), busProvider.get()));
	}
	
	public static Factory<DebugCaptureController> create(MembersInjector<DebugCaptureController> captureControllerDebugMembersInjector, Provider<Context> contextProvider, Provider<EventBus> busProvider) {
	    return new DebugCaptureControllerFactory(captureControllerDebugMembersInjector, contextProvider, busProvider);
	}
}
