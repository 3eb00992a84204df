/*
 * Outlines a detected tetragon over a preview. drawBoundingBox stores the corners and the size of
 * the frame they came from, and can be called from any thread because it only posts a redraw.
 * onDraw then maps the corners onto the view by scaling each axis separately, so the outline lines
 * up only when the view shows the whole frame stretched to its own size.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

/**
 * Draws the outline of a tetragon, given in the coordinates of a frame of the given size, scaled
 * onto this view.
 */
public class BoundingBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private BoundingTetragon bounds;
    private int frameWidth;
    private int frameHeight;

    public BoundingBoxView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.YELLOW);
    }

    public void setBorderColor(int color) {
        paint.setColor(color);
        postInvalidate();
    }

    /** Draws bounds (null clears the outline) from a frame of width x height. */
    public void drawBoundingBox(BoundingTetragon bounds, int width, int height) {
        this.bounds = bounds;
        this.frameWidth = width;
        this.frameHeight = height;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reads the field once, so the null check and the corners use the same tetragon even if
        // drawBoundingBox replaces it during the draw.
        BoundingTetragon bounds = this.bounds;
        if (bounds == null || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        // Each axis has its own scale: a 1920x1080 frame on a 960x540 view gives 0.5 on both axes,
        // so corner (400, 200) is drawn at (200, 100).
        float sx = getWidth() / (float) frameWidth;
        float sy = getHeight() / (float) frameHeight;
        // The corners go in order round the perimeter, so the closed path never crosses itself.
        Point[] corners = {bounds.getTopLeft(), bounds.getTopRight(), bounds.getBottomRight(), bounds.getBottomLeft()};
        path.reset();
        path.moveTo(corners[0].x * sx, corners[0].y * sy);
        for (int i = 1; i < corners.length; i++) {
            path.lineTo(corners[i].x * sx, corners[i].y * sy);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
