/*
 * Decorates another Tracker. It passes settings and destroy calls straight through and filters
 * track results, so callers only see documents that report themselves as complete.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.mobile.sdk.support.Log2;
import com.cyvaren.mobile.sdk.vision.Frame;
import com.cyvaren.mobile.sdk.vision.Tracker;
import com.cyvaren.mobile.sdk.vision.TrackerSettings;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * A document tracker that does not return the TrackedDocument if
 * TrackedDocument.IsComplete() returns false.
 */
public class ValidatingTracker implements Tracker {
    private static final String TAG = ValidatingTracker.class.getSimpleName();

    private final Tracker tracker;

    @Inject
    ValidatingTracker(@Named Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void setSettings(TrackerSettings tracking) {
        tracker.setSettings(tracking);
    }

    @Override
    public TrackedDocument track(Frame frame) {
        TrackedDocument document = tracker.track(frame);
        // A null from the wrapped tracker passes through unchanged. An incomplete document is
        // logged and replaced with null, so to callers it looks the same as a frame with no
        // detection.
        if (document != null) {
            if (!document.IsComplete()) {
                Log2.log(TAG, "!IsComplete(), returning null");
                document = null;
            }
        }

        return document;
    }

    @Override
    public void destroy() {
        tracker.destroy();
    }
}
