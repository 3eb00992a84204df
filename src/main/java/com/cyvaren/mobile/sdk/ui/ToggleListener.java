package com.cyvaren.mobile.sdk.ui;

/**
 * Listener interface used to communicate events from the ListenerView
 */
public interface ToggleListener
{
    /**
     * Called from ListenerView input to step back, or forward below, through layout styles.
     */
    void onPrevious();

    void onNext();
}
