package com.cyvaren.kmc.kui.uicontrols.data;

import android.hardware.Camera;

/**
 * Flash settings of the capture view, with the camera's name for each.
 */
public enum Flash {
    OFF(Camera.Parameters.FLASH_MODE_OFF),
    ON(Camera.Parameters.FLASH_MODE_ON),
    AUTO(Camera.Parameters.FLASH_MODE_AUTO),
    TORCH(Camera.Parameters.FLASH_MODE_TORCH);

    private final String cameraValue;

    Flash(String cameraValue) {
        this.cameraValue = cameraValue;
    }

    public String getCameraValue() {
        return cameraValue;
    }

    /** The setting that the camera names so, or null. */
    public static Flash fromCameraValue(String value) {
        for (Flash flash : values()) {
            if (flash.cameraValue.equals(value)) {
                return flash;
            }
        }
        return null;
    }
}
