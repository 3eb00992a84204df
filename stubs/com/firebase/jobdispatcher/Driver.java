package com.firebase.jobdispatcher;

/**
 * Stand-in for firebase-jobdispatcher's Driver (not served): what actually runs the jobs.
 */
public interface Driver {
    int schedule(Job job);

    int cancel(String tag);
}
