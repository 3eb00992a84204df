package com.cyvaren.mobile.sdk.ui;

import android.view.View;

/**
 * Represents UI elements that are used to toggle layout styles
 */
public interface ListenerView
{
    /**
     * Returns the rendered view
     */
    View getView();

    /**
     * Set the listener for this view.  This will be the callback given to any events triggered
     * by user interaction with the view
     *
     * @param listener object that will be notified of events triggered by user input
     */

    void setListener(ToggleListener listener);

}
