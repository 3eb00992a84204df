package com.cyvaren.mobile.sdk.ui;

import android.view.View;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;

/**
 * Represents a UI element used to render the result of a Capture attempt
 */
public interface ResultView
{
    /**
     * Returns the rendered view
     */
    View getView();

    /**
     * Display the result with the given style
     *
     * @param style an {@link OverlayStyle} for displaying text
     */
    void displayResult(final OverlayStyle style);

    /**
     * Clear the result view of any displayed text
     */
    void clear();
}
