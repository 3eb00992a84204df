package com.cyvaren.mobile.sdk.event;

/**
 * The pitch limit (degrees) within which the device counts as level.
 */
public class LevelPitchThresholdEvent {
    public final int threshold;

    public LevelPitchThresholdEvent(int threshold) {
        this.threshold = threshold;
    }
}
