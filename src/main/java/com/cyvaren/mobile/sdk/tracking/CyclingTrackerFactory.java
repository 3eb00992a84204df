/*
 * Creates CyclingTracker instances for Dagger, each wrapping whatever Tracker the provider returns
 * when get() is called.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.mobile.sdk.vision.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CyclingTrackerFactory implements Factory<CyclingTracker> {
    private final Provider<Tracker> trackerProvider;

    public CyclingTrackerFactory(Provider<Tracker> trackerProvider) {
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public CyclingTracker get() {
        // CyclingTracker's constructor is package-private, so this factory has to stay in the same
        // package.
        return new CyclingTracker(trackerProvider.get());
    }

    public static Factory<CyclingTracker> create(Provider<Tracker> trackerProvider) {
        return new CyclingTrackerFactory(trackerProvider);
    }
}
