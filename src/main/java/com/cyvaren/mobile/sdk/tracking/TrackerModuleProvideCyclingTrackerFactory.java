/*
 * Dagger factory for the module's cycling-tracker binding. get() asks the provider for a
 * CyclingTracker, passes it through TrackerModule.provideCyclingTracker and returns it typed as
 * DocumentTracker.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.mobile.sdk.vision.DocumentTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackerModuleProvideCyclingTrackerFactory implements Factory<DocumentTracker> {
    private final TrackerModule module;

    private final Provider<CyclingTracker> cyclingTrackerProvider;

    public TrackerModuleProvideCyclingTrackerFactory(TrackerModule module, Provider<CyclingTracker> cyclingTrackerProvider) {
        assert module != null;
        this.module = module;
        assert cyclingTrackerProvider != null;
        this.cyclingTrackerProvider = cyclingTrackerProvider;
    }

    @Override
    public DocumentTracker get() {
        // Because the binding is not marked @Nullable, checkNotNull throws a NullPointerException
        // with this message if the module method returns null.
        return Preconditions.checkNotNull(
                module.provideCyclingTracker(cyclingTrackerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DocumentTracker> create(TrackerModule module, Provider<CyclingTracker> cyclingTrackerProvider) {
        return new TrackerModuleProvideCyclingTrackerFactory(module, cyclingTrackerProvider);
    }
}
