/*
 * Dagger factory that builds a SafeEventBus and applies its members injector before returning it.
 */
package com.cyvaren.mobile.sdk.bitmap;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SafeEventBusFactory implements Factory<SafeEventBus> {
    private final MembersInjector<SafeEventBus> membersInjector;

    @Override
    public SafeEventBus get() {
        // Builds a new bus on each call; the class's singleton scope is not enforced here.
        return newSafeEventBus();
    }

    public SafeEventBusFactory(MembersInjector<SafeEventBus> defaultBusMembersInjector) {
        // Checked only when Java assertions are enabled.
        assert defaultBusMembersInjector != null;
        membersInjector = defaultBusMembersInjector;
    }

    public SafeEventBus newSafeEventBus() {
        return MembersInjectors.injectMembers(membersInjector, new SafeEventBus());
    }

    /**
     * Static entry point that only wraps the constructor.
     */
    public static Factory<SafeEventBus> create(MembersInjector<SafeEventBus> defaultBusMembersInjector) {
        return new SafeEventBusFactory(defaultBusMembersInjector);
    }
}
