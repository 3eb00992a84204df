package com.firebase.jobdispatcher;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for firebase-jobdispatcher's GooglePlayDriver (not served; the real one hands jobs to
 * Google Play services, which this machine has not): it keeps the scheduled jobs by tag.
 */
public class GooglePlayDriver implements Driver {

    private static final Map<String, Job> scheduled = new LinkedHashMap<>();

    public GooglePlayDriver(Context context) {
    }

    @Override
    public int schedule(Job job) {
        synchronized (scheduled) {
            scheduled.put(job.getTag(), job);
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    @Override
    public int cancel(String tag) {
        synchronized (scheduled) {
            scheduled.remove(tag);
        }
        return FirebaseJobDispatcher.CANCEL_RESULT_SUCCESS;
    }

    /** The job scheduled under this tag, or null. */
    public static Job getScheduled(String tag) {
        synchronized (scheduled) {
            return scheduled.get(tag);
        }
    }
}
