/*
 * Dagger module that exposes the edge-type and cycling trackers as @Named DocumentTracker and the
 * validating tracker as @Named Tracker. Each method only returns its injected argument.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.mobile.sdk.vision.DocumentTracker;
import com.cyvaren.mobile.sdk.vision.Tracker;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class TrackerModule {

    @Provides
    @Named
    DocumentTracker provideEdgeTypeTracker(EdgeTypeTracker tracker) {
        return tracker;
    }

    @Provides
    @Named
    DocumentTracker provideCyclingTracker(CyclingTracker tracker) {
        return tracker;
    }

    @Provides
    @Named
    Tracker provideValidatingTracker(ValidatingTracker tracker) {
        return tracker;
    }
}
