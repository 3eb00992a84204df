package com.cyvaren.mobile.sdk.messages;

import com.cyvaren.mobile.sdk._internal.camera.FlashStateListener;

/**
 * Asks the camera to take a picture; the listener is told the flash state once the camera is ready (focused).
 */
public class CaptureRequestEvent {
    public final FlashStateListener listener;

    public CaptureRequestEvent(FlashStateListener listener) {
        this.listener = listener;
    }
}
