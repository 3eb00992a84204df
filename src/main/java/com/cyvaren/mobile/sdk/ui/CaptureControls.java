package com.cyvaren.mobile.sdk.ui;

import android.view.View;

/**
 * Represents the capture UI elements that live apart from the camera view
 */
public interface CaptureControls
{

    /**
     *  Returns the rendered view of the capture controls
     */
    View getView();

    /**
     * Set the listener for this view.  This will be the callback given to any events triggered
     * by user interaction with the view
     *
     * @param listener object that will be notified of events triggered by user input
     */
    void setListener(final CaptureListener listener);

    /**
     * Convenience method for updating all button states at once.
     *
     * @param isTorchAvailable indicates if the device has torch available
     * @param mode Indicates the current capture mode
     */
    void updateButtons(boolean isTorchAvailable, int mode);

    /**
     * Enables/disables the gallery button.
     *
     * @param enabled true to enable the button, otherwise false
     */
    void setGalleryButtonEnabled(final boolean enabled);

    /**
     * Enables/disables the torch button.
     *
     * @param enabled true to enable the button, otherwise false
     */
    void setTorchButtonEnabled(final boolean enabled);

    /**
     * Sets the checked state of the torch button, if it has a checked state.
     *
     * @param checked true if the torch is on, otherwise false
     */
    void setTorchButtonChecked(final boolean checked);

    /**
     * Enables/disables the exit button.
     *
     * @param enabled true to enable the button, otherwise false
     */
    void setExitButtonEnabled(final boolean enabled);

    /**
     * A flag, indicating if forced capture should be enabled or not.
     *
     * @return true if force capture should be enabled
     */
    boolean isForceCaptureEnabled();
}
