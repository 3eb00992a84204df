package com.cyvaren.mobile.sdk.ui;

/**
 * Listener interface used to communicate events from the capture controls
 */
public interface CaptureListener
{

    /**
     * Called when the gallery button has been clicked.
     */
    void onGalleryButtonClick();

    /**
     * Called when the torch button has been toggled.
     * @param activated if true, the torch has been turned on. Otherwise, the torch has been turned off.
     */
    void onTorchChange(boolean activated);

    /**
     * Called when the exit button has been clicked.
     */
    void onExitButtonClick();

    /**
     * Called when the force capture button has been clicked.
     */
    void onForceCaptureButtonClick();
}
