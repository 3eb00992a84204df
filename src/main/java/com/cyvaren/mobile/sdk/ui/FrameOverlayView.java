package com.cyvaren.mobile.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;

/**
 * Represents a view used to convey steady/dropout/detection status during capture
 */
public interface FrameOverlayView
{
    /**
     * Returns the actual view used to display the capture frame
     */
    View getView();

    /**
     * Sets the color used for displaying the capture frame
     * @param color Indicates the color of the frame
     */
    void setGuidanceFrameColor(int color);

    /**
     * Sets the color used for displaying the outer area of the capture frame
      *@param color Indicates the color of the frame
     */
    void setOuterOverlayFrameColor(int color);

    /**
     * Color used for the guidance frame when it's steady.
     * @param color Steady color for the frame
     */
    void setSteadyGuidanceFrameColor(int color);

    /**
     * Defines if the overlay is on a steady frame.
     * @param isSteady - boolean indicating if the frame is steady.
     */
    void setSteady(boolean isSteady);

    /**
     * Set the aspect ratio used for calculating the size of the center frame. This will
     * be the width relative to the height.
     *
     * @param aspectRatio A double for defining the aspect ratio of the center frame, width / height
     */
    void setOverlayAspectRatio(double aspectRatio);

    /**
     * Sets the minimum padding to use between the center frame and the edges of the overlay.
     *
     * @param paddingPercent A double representing the minimum percent of the screen to leave as
     *                            padding between edge of screen and edge of the center frame
     */
    void setPaddingPercent(double paddingPercent);

    /**
     * Sets the center point of the frame.
     * @param center the center point
     */
    void setCenter(Point center);

    /**
     * This should be the additional/absolute padding to apply to the computed center frame.
     *
     * @return A double representing the current padding percent.
     */
    double getPaddingPercent();

    /**
     * Get the color for the frame used for guidance.
     *
     * @return Frame color.
     */
    int getGuidanceFrameColor();

    /**
     * Get the background color for the area of the preview that is outside of the center guidance
     * frame.
     *
     * @return Color used for the background area of the preview.
     */
    int getOuterOverlayFrameColor();

    /**
     * Sets the {@link android.graphics.Bitmap} image for the view, and applies an {@link OverlayStyle}
     */
    void setImageWithOverlay(final Bitmap image, final OverlayStyle style);

    /**
     * Clears the view.
     */
    void clear();
}
