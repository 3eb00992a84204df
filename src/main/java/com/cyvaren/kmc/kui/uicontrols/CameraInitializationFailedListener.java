package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told when the camera cannot be opened or fails.
 */
public interface CameraInitializationFailedListener {
    void onCameraInitializationFailed(CameraInitializationFailedEvent event);
}
