package com.cyvaren.mobile.sdk.ui;

/**
 * Notified when a UI component starts and stops rendering, as passed to MessageView.show.
 */
public interface LifecycleListener
{
    /**
     * Event that is triggered when the UI Component has begun rendering
     */
    void onStart();

    /**
     * Event that is triggered when the UI Component has finished its rendering (dismissal)
     */
    void onStop();
}
