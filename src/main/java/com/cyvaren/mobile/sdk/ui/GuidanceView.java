package com.cyvaren.mobile.sdk.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk.event.CameraState;

/**
 * Represents a view used to convey capture status, draw a bounding box and render an image.
 */
public interface GuidanceView
{
    /**
     * Returns the actual view
     */
    View getView();

    /**
     * Sets the {@link android.graphics.Bitmap} image for the view
     */
    void setImage(final Bitmap image);

    /**
     * Draws a bounding box according to the given {@link BoundingTetragon} and screen dimensions.
     * @param computedPoints - {@link BoundingTetragon} corner points of the bounding box
     * @param screenWidth - screen width in pixels
     * @param screenHeight - screen height in pixels
     */
    void drawBoundingBox(final BoundingTetragon computedPoints, final int screenWidth, final int screenHeight);

    /**
     * Renders the capture frame for the given {@link CameraState}.
     * @param currentState the {@link CameraState} indicating the camera's current status
     * @param isSteady indicates if the image is currently steady
     */
    void showFrame(final CameraState currentState, final boolean isSteady);

    /**
     * Displays the given text message(s).
     * @param text The text of the messages to be displayed on the control.
     */
    void showMessages(final String... text);
}
