/*
 * Creates ValidatingTracker instances for Dagger, wrapping whatever Tracker the provider returns
 * on each get().
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.mobile.sdk.vision.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidatingTrackerFactory implements Factory<ValidatingTracker> {
    private final Provider<Tracker> trackerProvider;

    public ValidatingTrackerFactory(Provider<Tracker> trackerProvider) {
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public ValidatingTracker get() {
        // The provider is called on every invocation, and the validating tracker destroys that
        // inner tracker through its own destroy().
        return new ValidatingTracker(trackerProvider.get());
    }

    public static Factory<ValidatingTracker> create(Provider<Tracker> trackerProvider) {
        return new ValidatingTrackerFactory(trackerProvider);
    }
}
