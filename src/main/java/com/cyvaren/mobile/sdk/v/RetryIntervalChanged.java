package com.cyvaren.mobile.sdk.v;

/**
 * The interval (ms) between focus retries.
 */
public class RetryIntervalChanged {
    public final int interval;

    public RetryIntervalChanged(int interval) {
        this.interval = interval;
    }
}
