/*
 * Wraps a Tracker and rotates the edge type it uses when detection keeps failing. Each track()
 * call first checks a failure counter. After MAX_FAILURES consecutive null results, it applies the
 * next edge type to the EdgeSettings and pushes those settings into the wrapped tracker, then
 * tracks the frame. Any non-null result resets the count, so only an unbroken run of failures
 * triggers a switch.
 */
package com.cyvaren.mobile.sdk.tracking;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.mobile.sdk.support.Log2;
import com.cyvaren.mobile.sdk.vision.DocumentTracker;
import com.cyvaren.mobile.sdk.vision.Frame;
import com.cyvaren.mobile.sdk.vision.Tracker;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * A document tracker that switches to the next edge type for document detection
 * after repeated tracking failures.
 */
public class EdgeTypeTracker implements DocumentTracker {
    private static final String TAG = EdgeTypeTracker.class.getSimpleName();

    private final EdgeSettings edgeSettings = new EdgeSettings();
    private final Tracker tracker;

    /**
     * Holds the type to apply at the next switch, not the one in use: switchEdgeType applies it
     * and then moves it on to next().
     */
    private EdgeSettings.EdgeType edgeType = edgeSettings.defaultEdgeType();
    private final FailureCounter failures = FailureCounter.newCounter();


    @Inject
    EdgeTypeTracker(@Named Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public TrackedDocument track(Frame frame) {
        // This is true on the first call because the counter starts at Integer.MAX_VALUE, so the
        // default type is applied before any tracking. For example, if frames 1 to 5 all return
        // null, the count reaches 5 and frame 6 runs with the next type.
        if (failures.isLimitReached()) {
            advanceEdgeType();
            failures.reset();
        }
        TrackedDocument document = tracker.track(frame);
        if (document == null) {
            failures.increment();
        }
        else {
            failures.onSuccess();
        }
        return document;
    }

    @Override
    public void destroy() {
        tracker.destroy();
    }

    private void advanceEdgeType() {
        switchEdgeType();
        tracker.setSettings(edgeSettings);
    }

    private void switchEdgeType() {
        Log2.log(TAG, "Changing edge type to " + edgeType);
        edgeSettings.setEdgeType(edgeType);
        edgeType = edgeType.next();
    }

    static class FailureCounter {
        static final int MAX_FAILURES = 5;

        private int count;
        private FailureCounter(int initial) {
            this.count = initial;
        }
        // Starts at the limit so that the first frame applies an edge type.
        public static FailureCounter newCounter() {
            return new FailureCounter(Integer.MAX_VALUE);
        }
        public void increment() {
            count++;
        }
        public void onSuccess() {
            reset();
        }
        public void reset() {
            count = 0;
        }
        public boolean isLimitReached() {
            return count >= MAX_FAILURES;
        }
    }
}
