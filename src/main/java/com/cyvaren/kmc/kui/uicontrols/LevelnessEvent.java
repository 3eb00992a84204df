package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * How far the device is tilted (degrees) and whether that is within the limits.
 */
public class LevelnessEvent extends EventObject {
    private final float pitch;
    private final float roll;
    private final boolean level;

    public LevelnessEvent(Object source, float pitch, float roll, boolean level) {
        super(source);
        this.pitch = pitch;
        this.roll = roll;
        this.level = level;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public boolean isLevel() {
        return level;
    }
}
