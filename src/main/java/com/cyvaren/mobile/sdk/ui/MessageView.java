package com.cyvaren.mobile.sdk.ui;

import android.view.View;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;

/**
 * Represents a UI Element used to render the String messages during capture
 */
public interface MessageView
{

    /**
     * Returns the rendered view
     */
    View getView();

    /**
     * Displays a text message on the MessageView based on the given OverlayStyle
     *
     * @param style indicates the OverlayStyle for display info
     * @param listener LifecycleListener for dismissal notice
     */
    void show(final OverlayStyle style, final LifecycleListener listener);

    /**
     * Displays a text message on the MessageView based on the given OverlayStyle
     *
     * @param style indicates the OverlayStyle for display info
     * @param listener LifecycleListener for dismissal notice
     * @param duration display duration of the message
     */
    void show(final OverlayStyle style, final LifecycleListener listener, int duration);

    /**
     * Displays a text message on the MessageView based on the given OverlayStyle
     *
     * @param style indicates the OverlayStyle for display info
     * @param listener LifecycleListener for dismissal notice
     * @param duration display duration of the message
     * @param force force the view to be displayed regardless of the message currently being showed
     */
    void show(final OverlayStyle style, final LifecycleListener listener, int duration, boolean force);

    /**
     * Clear the MessageView of any displayed messages
     */
    void clear();

    /**
     * Is a message currently displayed?
     */
    boolean isMessageDisplayed();

}
