package com.cyvaren.mobile.sdk.v;

/**
 * Focusing starts over; restart is true when the camera handle was just (re)opened.
 */
public class FocusReset {
    public final boolean restart;

    public FocusReset() {
        this(false);
    }

    public FocusReset(boolean restart) {
        this.restart = restart;
    }
}
