package com.cyvaren.mobile.sdk.event;

/**
 * Switches the orientation sensor's events on or off.
 */
public class EnabledChangedEvent {
    public final boolean enabled;

    public EnabledChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
