package com.cyvaren.mobile.sdk.overlay2;

/**
 * The listener interface for receiving message events.
 */
public interface MessageListener {

    /**
     * Message text to be used for the overlay.
     *
     * @param message the message string
     */
    public void onMessage( String message );

}
