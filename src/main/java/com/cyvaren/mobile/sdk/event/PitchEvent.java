package com.cyvaren.mobile.sdk.event;

/**
 * The pitch offset (degrees) to subtract from the measured pitch.
 */
public class PitchEvent {
    public final int pitch;

    public PitchEvent(int pitch) {
        this.pitch = pitch;
    }
}
