package com.cyvaren.mobile.sdk.ui;

import android.graphics.Rect;

/**
 * This Interface defines a region of the main display.
 */
public interface OverlayRegion
{

    /**
     * Sets the bounds of the region
     * @param rect rect representing the bounds of the region
     */
    void setBounds(final Rect rect);

    /**
     * Returns the bounds of the region.
     * @return Rect representing the bounds of this region
     */
    Rect getBounds();
}
