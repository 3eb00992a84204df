package com.firebase.jobdispatcher;

/**
 * Stand-in for firebase-jobdispatcher's JobTrigger (not served): run within a window of seconds
 * from now.
 */
public class JobTrigger {

    private final int windowStart;
    private final int windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public int getWindowStart() {
        return windowStart;
    }

    public int getWindowEnd() {
        return windowEnd;
    }
}
