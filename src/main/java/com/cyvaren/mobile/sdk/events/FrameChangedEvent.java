package com.cyvaren.mobile.sdk.events;

import com.cyvaren.kmc.kui.uicontrols.data.ImageCaptureFrame;

/**
 * The capture frame to show changed.
 */
public class FrameChangedEvent {
    public final ImageCaptureFrame frame;

    public FrameChangedEvent(ImageCaptureFrame frame) {
        this.frame = frame;
    }
}
