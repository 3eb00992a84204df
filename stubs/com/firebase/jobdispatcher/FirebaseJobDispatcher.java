package com.firebase.jobdispatcher;

/**
 * Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (not served): builds jobs and hands
 * them to its Driver.
 */
public class FirebaseJobDispatcher {

    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_SUCCESS = 0;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public int cancel(String tag) {
        return driver.cancel(tag);
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        int result = driver.schedule(job);
        if (result != SCHEDULE_RESULT_SUCCESS) {
            // A failed schedule throws IllegalStateException here, where the library throws its
            // own ScheduleFailedException.
            throw new IllegalStateException("scheduling failed: " + result);
        }
    }
}
