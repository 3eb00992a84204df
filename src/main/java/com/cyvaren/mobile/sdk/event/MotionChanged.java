package com.cyvaren.mobile.sdk.event;

/**
 * Device motion from the orientation sensor: whether it is stable enough, and the stability level (0-100).
 */
public class MotionChanged {
    public final boolean isStable;
    public final int level;

    public MotionChanged(boolean isStable, int level) {
        this.isStable = isStable;
        this.level = level;
    }
}
