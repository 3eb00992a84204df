/*
 * Creates EdgeTypeTracker instances for Dagger from a Tracker provider, calling the provider on
 * each get().
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.mobile.sdk.vision.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EdgeTypeTrackerFactory implements Factory<EdgeTypeTracker> {
    private final Provider<Tracker> trackerProvider;

    public EdgeTypeTrackerFactory(Provider<Tracker> trackerProvider) {
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public EdgeTypeTracker get() {
        // Each new tracker has its own failure counter and pending edge type, so rotation state is
        // not shared between instances.
        return new EdgeTypeTracker(trackerProvider.get());
    }

    public static Factory<EdgeTypeTracker> create(Provider<Tracker> trackerProvider) {
        return new EdgeTypeTrackerFactory(trackerProvider);
    }
}
