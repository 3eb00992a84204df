package com.cyvaren.mobile.sdk.event;

/**
 * Device motion from the orientation sensor: whether it is stable enough, and the stability level (0-100). Read as enabled by the gates that open while the device is stable.
 */
public class MotionChanged {
    public final boolean isStable;
    public final boolean enabled;
    public final int level;

    public MotionChanged(boolean isStable, int level) {
        this.isStable = isStable;
        this.enabled = isStable;
        this.level = level;
    }
}
