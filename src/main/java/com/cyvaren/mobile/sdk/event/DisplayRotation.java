package com.cyvaren.mobile.sdk.event;

/**
 * The display rotation, in degrees (0, 90, 180, 270).
 */
public class DisplayRotation {
    public final int rotation;

    public DisplayRotation(int rotation) {
        this.rotation = rotation;
    }
}
