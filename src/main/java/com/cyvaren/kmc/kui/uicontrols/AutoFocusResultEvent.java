package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * The result of an autofocus run of an ImageCaptureView's camera.
 */
public class AutoFocusResultEvent extends EventObject {
    private final boolean success;

    public AutoFocusResultEvent(Object source, boolean success) {
        super(source);
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }
}
