package com.cyvaren.mobile.sdk.messages;

/**
 * The torch/flash went on or off.
 */
public class FlashStateEvent {
    public final boolean on;

    public FlashStateEvent(boolean on) {
        this.on = on;
    }
}
