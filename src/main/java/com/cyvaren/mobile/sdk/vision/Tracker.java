package com.cyvaren.mobile.sdk.vision;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;

/**
 * Follows a document from frame to frame.
 */
public interface Tracker {
    /** The document found in frame, or null when none is found. */
    TrackedDocument track(Frame frame);

    void setSettings(TrackerSettings settings);

    void destroy();
}
