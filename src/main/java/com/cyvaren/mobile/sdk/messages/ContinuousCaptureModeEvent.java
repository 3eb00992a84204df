package com.cyvaren.mobile.sdk.messages;

/**
 * Continuous capture was switched on or off.
 */
public class ContinuousCaptureModeEvent {
    public final boolean continuous;

    public ContinuousCaptureModeEvent(boolean continuous) {
        this.continuous = continuous;
    }
}
