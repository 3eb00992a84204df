package com.cyvaren.mobile.sdk.location;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.Vector;

/**
 * This interface represents access to the image processing code used to find the corners of a
 * document.
 */
public interface ImageProcessor2
{
    /**
     * Process a single captured frame.
     * @param frameData the byte array that represents the captured frame
     * @param width the width of the image
     * @param height the height of the image
     * @param rotation the rotation angle for the current device
     * @return true if the processed frame contains a detection
     */
    boolean processFrame(final byte[] frameData, final int width, final int height, final int rotation);

    /**
     * Retrieves the corner Points located during the last frame processing.
     * @return a Vector containing the corner points
     */
    Vector<Point> getCornerPoints();

    /**
     * Sets the current operating mode for frame processing.
     * @param mode the mode to use
     */
    void setMode(final int mode);

    /**
     * Retrieves the current processed image.
     * @return the processed image as a {@link Bitmap}
     */
    Bitmap getProcessedImage();

    /**
     * Process a single image.
     * @param image the Bitmap containing the image to process
     * @return true if the processed frame contains a detection
     */
    boolean processBitmap(final Bitmap image);

}
