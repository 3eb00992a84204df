package com.cyvaren.mobile.sdk.event;

/**
 * Device levelness from the orientation sensor: whether it is held level and still, its pitch and roll (degrees) and their rates.
 */
public class LevelnessChangedEvent {
    public final boolean isLevel;
    public final float pitch;
    public final float roll;
    public final float pitchRate;
    public final float rollRate;

    public LevelnessChangedEvent(boolean isLevel, float pitch, float roll, float pitchRate, float rollRate) {
        this.isLevel = isLevel;
        this.pitch = pitch;
        this.roll = roll;
        this.pitchRate = pitchRate;
        this.rollRate = rollRate;
    }
}
