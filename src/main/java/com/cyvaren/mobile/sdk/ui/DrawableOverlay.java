package com.cyvaren.mobile.sdk.ui;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;

/**
 * This interface is used for drawing overlays.
 */
public interface DrawableOverlay
{
    
    /**
     * Getter for the OverlayStyle associated with this DrawableOverlay
     * @return associated OverlayStyle
     */
    OverlayStyle getSource();

    /**
     * Setter for the OverlayStyle to be used by this DrawableOverlay
     * @param style the style to use
     */
    void setSource(OverlayStyle style);

    /**
     * Sets the bounds of the overlay
     * @param bounds the bounds
     */
    void setBounds(Rect bounds);

    /**
     * Draws the overlay on the given canvas within the given bounds
     * @param canvas the canvas to draw on
     * @param bounds the bounds to draw in
     */
    void draw(Canvas canvas, Rect bounds);

    /**
     * Sets the position of the overlay
     * @param top
     * @param bot
     * @param left
     * @param right
     */
    void setPosition(int top, int bot, int left, int right);

    /**
     * Sets the alpha of the overlay
     * @param percent the alpha value
     */
    void setAlpha(float percent);
}
