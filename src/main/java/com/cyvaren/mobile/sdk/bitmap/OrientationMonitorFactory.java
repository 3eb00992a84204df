/*
 * Dagger factory for OrientationMonitor. Each get() resolves a context, a window manager and an
 * event bus from their providers and constructs a new monitor. It then applies the members
 * injector to that instance and returns it.
 */
package com.cyvaren.mobile.sdk.bitmap;

import android.content.Context;
import android.view.WindowManager;

import com.cyvaren.mobile.sdk.support.EventBus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrientationMonitorFactory implements Factory<OrientationMonitor> {
    /**
     * Applied after construction, so any injected members are not set while the constructor runs,
     * which is when the monitor registers on the bus.
     */
    private final MembersInjector<OrientationMonitor> membersInjector;
    private final Provider<Context> contextProvider;
    private final Provider<WindowManager> windowManagerProvider;
    private final Provider<EventBus> busProvider;

    @Override
    public OrientationMonitor get() {
        return newOrientationMonitor();
    }

    public OrientationMonitorFactory(MembersInjector<OrientationMonitor> membersInjector, Provider<Context> contextProvider, Provider<WindowManager> windowManagerProvider, Provider<EventBus> busProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        // Each assert checks only when Java assertions are enabled; otherwise a null provider
        // fails later, at get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert windowManagerProvider != null;
        this.windowManagerProvider = windowManagerProvider;
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public OrientationMonitor newOrientationMonitor() {
        // injectMembers returns the same instance it was given, after injection.
        return MembersInjectors.injectMembers(membersInjector, new OrientationMonitor(contextProvider.get(), windowManagerProvider.get(), busProvider.get()));
    }

    /**
     * Static entry point that only wraps the constructor.
     */
    public static Factory<OrientationMonitor> create(MembersInjector<OrientationMonitor> membersInjector, Provider<Context> contextProvider, Provider<WindowManager> windowManagerProvider, Provider<EventBus> busProvider) {
        return new OrientationMonitorFactory(membersInjector, contextProvider, windowManagerProvider, busProvider);
    }
}
