package com.cyvaren.mobile.sdk.ui;

import android.view.View;

import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;

/**
 * Defines a view that renders an {@link ImageCapturedEvent}
 */
public interface ImageCapturedView
{

    /**
     * Returns the actual ImageCapturedView implementation
     */
    View getView();

    /**
     * Display the given image captured event
     *
     * @param event an {@link ImageCapturedEvent} for displaying preview
     */
    void displayImageCapturedEvent(final ImageCapturedEvent event);

    /**
     * Clear the ImageCapturedView of any displayed image
     */
    void clear();
}
