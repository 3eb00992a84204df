package com.firebase.jobdispatcher;

/**
 * Stand-in for firebase-jobdispatcher's JobParameters (not served): the job being run.
 */
public class JobParameters {

    private final String tag;

    public JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
