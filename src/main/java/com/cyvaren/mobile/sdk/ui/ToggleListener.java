package com.cyvaren.mobile.sdk.ui;

/**
 * Listener interface used to communicate events from the ListenerView
 */
public interface ToggleListener
{
    /**
     * Called from ListenerView input to cancel the image shown (retake it), or below to accept it.
     */
    void onCancel();

    void onAccept();
}
