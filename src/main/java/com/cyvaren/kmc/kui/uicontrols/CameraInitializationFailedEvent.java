package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * The camera of an ImageCaptureView could not be opened or failed.
 */
public class CameraInitializationFailedEvent extends EventObject {
    private final int errorCode;

    public CameraInitializationFailedEvent(Object source, int errorCode) {
        super(source);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
