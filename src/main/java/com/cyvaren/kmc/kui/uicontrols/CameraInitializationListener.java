package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told when the camera has opened.
 */
public interface CameraInitializationListener {
    void onCameraInitialized(CameraInitializationEvent event);
}
