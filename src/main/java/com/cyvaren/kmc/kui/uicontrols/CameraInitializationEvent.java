package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * The camera of an ImageCaptureView has opened and previews.
 */
public class CameraInitializationEvent extends EventObject {
    public CameraInitializationEvent(Object source) {
        super(source);
    }
}
