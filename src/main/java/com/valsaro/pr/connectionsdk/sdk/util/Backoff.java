package com.valsaro.pr.connectionsdk.sdk.util;

/**
 * How often a request is retried and how long to wait before each retry: the first wait is the
 * given number of seconds, and each later one is twice the one before.
 */
public class Backoff {

    private final int retries;
    private final double seconds;
    private int count = 0;

    public Backoff(int retries, double seconds) {
        this.retries = retries;
        this.seconds = seconds;
    }

    public int getRetries() {
        return retries;
    }

    public long nextBackoffInMills() {
        return (long) (seconds * 1000 * Math.pow(2, count++));
    }
}
