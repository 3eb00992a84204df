package com.cyvaren.mobile.sdk.detection;

import android.graphics.Bitmap;

/**
 * A frame with a pixel size that can be turned into a Bitmap.
 */
public interface ImageFrame {
    /**
     * Gets the width of the frame.
     *
     * @return the frame width, in pixels.
     */
    int getWidth();

    /**
     * Gets the height of the frame.
     *
     * @return the frame height, in pixels.
     */
    int getHeight();

    /**
     * Returns a Bitmap based on this Frame.
     *
     * @return A Bitmap based on this Frame.
     */
    Bitmap toBitmap();
}
