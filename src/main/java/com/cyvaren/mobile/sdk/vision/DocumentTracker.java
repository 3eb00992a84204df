package com.cyvaren.mobile.sdk.vision;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;

/**
 * A tracker that chooses its own settings.
 */
public interface DocumentTracker {
    /** The document found in frame, or null when none is found. */
    TrackedDocument track(Frame frame);

    void destroy();
}
