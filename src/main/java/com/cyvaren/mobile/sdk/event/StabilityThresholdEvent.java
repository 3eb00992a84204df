package com.cyvaren.mobile.sdk.event;

/**
 * How long (ms) the device must be still to count as stable.
 */
public class StabilityThresholdEvent {
    public final int delay;

    public StabilityThresholdEvent(int delay) {
        this.delay = delay;
    }
}
