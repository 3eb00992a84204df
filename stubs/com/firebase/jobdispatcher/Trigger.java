package com.firebase.jobdispatcher;

/**
 * Stand-in for firebase-jobdispatcher's Trigger (not served).
 */
public final class Trigger {

    private Trigger() {
    }

    public static JobTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) {
            throw new IllegalArgumentException("bad window " + windowStart + ".." + windowEnd);
        }
        return new JobTrigger(windowStart, windowEnd);
    }
}
