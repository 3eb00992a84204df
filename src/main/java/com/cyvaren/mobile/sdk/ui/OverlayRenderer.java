package com.cyvaren.mobile.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;

/**
 * This Interface defines the rendering of overlays and their styles
 */
public interface OverlayRenderer
{
    
    /**
     * Initializes the OverlayRenderer
     * 
     * @param context android context
     */
    void initialize(final Context context);

    /**
     * Returns a color corresponding to the given Orientation
     * 
     * @param orientation Indicates the orientation state
     * @return Color value corresponding to the orientation
     */
    int getStyleColor(OverlayStyle.Orientation orientation);

    /**
     * Applies the corresponding style configuration to the given display view
     * 
     * @param display TextView to which the style is applied
     * @param orientation Indicated the orientation state
     */
    void applyStyle(TextView display, OverlayStyle.Orientation orientation);

    /**
     * Draws an overlay on the given canvas within the given bounds.
     * 
     * @param canvas The canvas on which to draw the overlay.
     * @param bounds The outer bounds of the overlay.
     * @param style The style for the overlay
     * @param view The view the overlay belongs to
     * @param rotation The rotation of the overlay
     */
    void drawOverlay(final Canvas canvas, final Rect bounds, final OverlayStyle style, final View view, final int rotation);

    /**
     * Draws an overlay within the given bounds using the given transformation.
     * 
     * @param imageToCanvasTransformation Matrix for the canvas on which to draw the overlay.
     * @param bounds The outer bounds of the overlay.
     * @param style The style for the overlay
     * @param width The width used for drawing
     * @param height The height used for drawing
     * @param rotation The rotation of the overlay
     */
    void drawOverlay(final Matrix imageToCanvasTransformation, final Rect bounds, final OverlayStyle style, final int width, final int height,
            final int rotation);

    /**
     * Draws an overlay using the given transformation and canvas size.
     * 
     * @param imageToCanvasTransformation Matrix used to map image coordinates to canvas coordinates.
     * @param canvasWidth The width of the canvas
     * @param canvasHeight The height of the canvas
     * @param imageOrientation Orientation of the image
     */
    void drawOverlay(final Matrix imageToCanvasTransformation, final int canvasWidth, final int canvasHeight, final OverlayStyle.Orientation imageOrientation);
}
