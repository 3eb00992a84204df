package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.mobile.sdk.vision.DocumentTracker;
import com.cyvaren.mobile.sdk.vision.Frame;
import com.cyvaren.mobile.sdk.vision.Tracker;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * A document tracker that tries all possible edge types with each frame it receives,
 * stopping at the first one that yields a document.
 *
 * @see EdgeTypeTracker
 */
public class CyclingTracker implements DocumentTracker {
    private final Tracker tracker;
    private final EdgeSettings edgeSettings = new EdgeSettings();
    /**
     * Edge types are tried in enum declaration order, so the earlier type wins when several would
     * find a document.
     */
    private static final EdgeSettings.EdgeType[] EDGE_TYPES = EdgeSettings.EdgeType.values();

    @Inject
    CyclingTracker(@Named Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public TrackedDocument track(Frame frame) {
        TrackedDocument document = null;
        for (EdgeSettings.EdgeType edgeType : EDGE_TYPES) {
            // The settings change for every type tried, so after the loop the tracker keeps the
            // last type tried.
            edgeSettings.setEdgeType(edgeType);
            tracker.setSettings(edgeSettings);
            document = tracker.track(frame);
            if (document != null) {
                break;
            }
        }

        // Null when no edge type yields a document.
        return document;
    }

    @Override
    public void destroy() {
        tracker.destroy();
    }
}
