package com.cyvaren.mobile.sdk.messages;

/**
 * Focus state of the camera's auto mode: true when the camera is focused, so frames may be used. Posted by the focus controllers; the processors read it as enabled, the loggers as focused.
 */
public class AutoModeEvent {
    public final boolean enabled;
    public final boolean focused;

    public AutoModeEvent(boolean focused) {
        this.enabled = focused;
        this.focused = focused;
    }
}
