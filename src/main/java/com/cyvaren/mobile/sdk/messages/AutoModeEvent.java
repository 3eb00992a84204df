package com.cyvaren.mobile.sdk.messages;

/**
 * Focus state of the camera's auto mode: true when the camera is focused, so frames may be used. Posted by the focus controllers.
 */
public class AutoModeEvent {
    public final boolean focused;

    public AutoModeEvent(boolean focused) {
        this.focused = focused;
    }
}
