/*
 * Dagger factory for the module's edge-type binding. On each get() it pulls an EdgeTypeTracker
 * from the provider, runs it through TrackerModule.provideEdgeTypeTracker and hands it out as a
 * DocumentTracker.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.mobile.sdk.vision.DocumentTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackerModuleProvideEdgeTypeTrackerFactory implements Factory<DocumentTracker> {
    private final TrackerModule module;

    private final Provider<EdgeTypeTracker> edgeTypeTrackerProvider;

    public TrackerModuleProvideEdgeTypeTrackerFactory(TrackerModule module, Provider<EdgeTypeTracker> edgeTypeTrackerProvider) {
        assert module != null;
        this.module = module;
        assert edgeTypeTrackerProvider != null;
        this.edgeTypeTrackerProvider = edgeTypeTrackerProvider;
    }

    @Override
    public DocumentTracker get() {
        // The binding is not @Nullable, so a null from the module method makes checkNotNull throw
        // a NullPointerException carrying this message.
        return Preconditions.checkNotNull(
                module.provideEdgeTypeTracker(edgeTypeTrackerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DocumentTracker> create(TrackerModule module, Provider<EdgeTypeTracker> edgeTypeTrackerProvider) {
        return new TrackerModuleProvideEdgeTypeTrackerFactory(module, edgeTypeTrackerProvider);
    }
}
