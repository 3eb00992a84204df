/*
 * Stacks four full-size children in one RelativeLayout to show debug output over the camera feed:
 * a fit-centred image, a box for the detected document, a box for the first detection rectangle,
 * and a padded text block. onLayout stretches every child to the layout's size, so all overlays
 * share one coordinate space. showMessages and setImage post their updates to the view's UI
 * thread. drawBoundingBox and showFrame call the box views directly on the caller's thread.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk.ui.DebugDisplay;
import com.cyvaren.mobile.sdk.ui.GuidanceView;
import com.cyvaren.mobile.sdk.event.CameraState;

import javax.inject.Inject;

/**
 * Shows the bounding box of the document detected in the current frame and debug messages.
 * Optionally shows the bitmap currently being processed.
 */
public class DebugView extends RelativeLayout implements GuidanceView, DebugDisplay {
    /**
     * Draws whatever tetragon drawBoundingBox receives; boundsFrame instead draws the rectangle
     * from showFrame, coloured by its ok flag.
     */
    private BoundingBoxView frameView;
    private BoundingBoxView boundsFrame;
    private TextView text;
    private ImageView imageView;

    @Inject
    public DebugView(Context context) {
        super(context);
        // Children are added bottom to top (image, document box, rectangle box, text), so the text
        // always draws above the boxes and the image.
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
        frameView = new BoundingBoxView(context);
        addView(frameView);
        boundsFrame = new BoundingBoxView(context);
        addView(boundsFrame);
        text = new TextView(context);
        text.setPadding(20, 20, 0, 0);
        addView(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Child coordinates are relative to this layout, so each child spans from 0,0 to the
        // layout's own width and height.
        frameView.layout(0, 0, right - left, bottom - top);
        boundsFrame.layout(0, 0, right - left, bottom - top);
        imageView.layout(0, 0, right - left, bottom - top);
        text.layout(0, 0, right - left, bottom - top);
    }

    @Override
    public void drawBoundingBox(BoundingTetragon boundingTetragon, int width, int height) {
        frameView.drawBoundingBox(boundingTetragon, width, height);
    }

    @Override
    public void showMessages(final String... messages) {
        // post queues the update on the view's UI thread, so the TextView is only touched there,
        // whichever thread calls this method.
        post(new Runnable() {
            @Override
            public void run() {
                // A null array leaves the previous text in place, while an empty array clears it;
                // every message ends with a newline, so ("a", "b") shows "a\nb\n".
                if (messages != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < messages.length; i++) {
                        builder.append(messages[i]).append("\n");
                    }
                    text.setText(builder.toString());
                }
            }
        });
    }

    @Override
    public void setImage(final Bitmap current) {
        post(new Runnable() {
            @Override
            public void run() {
                // A null bitmap only hides the ImageView; the last bitmap stays set on it.
                if (current != null) {
                    imageView.setImageBitmap(current);
                    imageView.setVisibility(VISIBLE);
                } else {
                    imageView.setVisibility(INVISIBLE);
                }
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showFrame(CameraState state, boolean ok) {
        // A null state or an empty rectangle list clears this box by passing a null tetragon with
        // a 0 by 0 size; only the first rectangle is ever drawn.
        if (state == null || state.boundingRects.size() <= 0) {
            boundsFrame.drawBoundingBox(null, 0, 0);
        } else {
            // Tetragon built from the corners of the first rectangle
            Rect rect = state.boundingRects.get(0);
            // Corners go top-left, top-right, bottom-left, bottom-right: left 10, top 20, width
            // 100, height 50 gives (10,20), (110,20), (10,70), (110,70).
            int x0 = rect.left;
            int y0 = rect.top;
            int x1 = rect.left + rect.width();
            int y1 = rect.top;
            int x2 = rect.left;
            int y2 = rect.top + rect.height();
            int x3 = rect.left + rect.width();
            int y3 = rect.top + rect.height();
            BoundingTetragon boundingTetragon = new BoundingTetragon(x0, y0, x1, y1, x2, y2, x3, y3);
            // The colour is set before drawing, so the new box shows green for ok and red
            // otherwise.
            boundsFrame.setBorderColor(ok ? Color.GREEN : Color.RED);
            boundsFrame.drawBoundingBox(boundingTetragon, state.width, state.height);
        }
    }
}
