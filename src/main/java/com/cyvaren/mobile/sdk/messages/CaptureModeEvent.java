package com.cyvaren.mobile.sdk.messages;

import com.cyvaren.mobile.sdk._internal.camera.FocusMode;

/**
 * The focus mode to use for the next capture.
 */
public class CaptureModeEvent {
    public final FocusMode mode;

    public CaptureModeEvent(FocusMode mode) {
        this.mode = mode;
    }
}
