/*
 * Dagger factory for the module's Tracker binding. get() fetches a ValidatingTracker from its
 * provider, routes it through TrackerModule.provideValidatingTracker and returns it as a Tracker.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.mobile.sdk.vision.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackerModuleProvideTrackerFactory implements Factory<Tracker> {
    private final TrackerModule module;

    private final Provider<ValidatingTracker> validatingTrackerProvider;

    public TrackerModuleProvideTrackerFactory(TrackerModule module, Provider<ValidatingTracker> validatingTrackerProvider) {
        assert module != null;
        this.module = module;
        assert validatingTrackerProvider != null;
        this.validatingTrackerProvider = validatingTrackerProvider;
    }

    @Override
    public Tracker get() {
        // The module method is not @Nullable, so checkNotNull turns a null return into a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideValidatingTracker(validatingTrackerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Tracker> create(TrackerModule module, Provider<ValidatingTracker> validatingTrackerProvider) {
        return new TrackerModuleProvideTrackerFactory(module, validatingTrackerProvider);
    }
}
