package com.cyvaren.mobile.sdk.event;

/**
 * The roll limit (degrees) within which the device counts as level.
 */
public class LevelRollThresholdEvent {
    public final int threshold;

    public LevelRollThresholdEvent(int threshold) {
        this.threshold = threshold;
    }
}
