package com.cyvaren.mobile.sdk.messages;

/**
 * The page detection threshold changed (1-99).
 */
public class PageThresholdEvent {
    public final int threshold;

    public PageThresholdEvent(int threshold) {
        this.threshold = threshold;
    }
}
