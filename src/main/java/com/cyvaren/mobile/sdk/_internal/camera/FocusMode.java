package com.cyvaren.mobile.sdk._internal.camera;

import android.hardware.Camera;

/**
 * The focus modes the capture controllers put the camera in, with the camera's name for each.
 */
public enum FocusMode {
    AUTO(Camera.Parameters.FOCUS_MODE_AUTO),
    CONTINUOUS_PICTURE(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE),
    CONTINUOUS_VIDEO(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

    private final String cameraValue;

    FocusMode(String cameraValue) {
        this.cameraValue = cameraValue;
    }

    public String getCameraValue() {
        return cameraValue;
    }

    /** The mode that the camera names so, or null for a mode the capture controllers don't use. */
    public static FocusMode fromCameraValue(String value) {
        for (FocusMode mode : values()) {
            if (mode.cameraValue.equals(value)) {
                return mode;
            }
        }
        return null;
    }
}
