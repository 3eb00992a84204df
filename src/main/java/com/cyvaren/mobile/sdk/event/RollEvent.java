package com.cyvaren.mobile.sdk.event;

/**
 * The roll offset (degrees) to subtract from the measured roll.
 */
public class RollEvent {
    public final int roll;

    public RollEvent(int roll) {
        this.roll = roll;
    }
}
