/*
 * Renders a styled text message onto a Canvas by laying out an off-screen TextView inside a
 * LinearLayout and drawing that layout directly. setSource stores the OverlayStyle. setPosition
 * initializes the injected renderer, records the position and re-applies the style to the injected
 * region's bounds. That step copies text, colors, background, typeface and size onto the TextView,
 * then measures and lays it out, and draw lets the renderer prepare the canvas before the layout
 * paints itself.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.ui.DrawableOverlay;
import com.cyvaren.mobile.sdk.ui.OverlayRegion;
import com.cyvaren.mobile.sdk.ui.OverlayRenderer;

import javax.inject.Inject;

/**
 * NewApi lint is suppressed because setBackground is reached only behind the runtime SDK check in
 * applyMessage.
 */
@SuppressLint("NewApi")
public class TextViewForCanvas implements DrawableOverlay {
    private Context context;
    @Inject
    OverlayRegion boundsHolder;

    @Inject
    OverlayRenderer overlayRenderer;
    private Rect bounds;
    private TextView textView;
    private LinearLayout layout;
    private OverlayStyle message = null;

    private int sdkVersion;
    /**
     * Padding in pixels, applied on all four sides of the TextView.
     */
    private int padding = 5;

    @Inject
    TextViewForCanvas(Context context) {
        this.context = context;
        this.sdkVersion = Build.VERSION.SDK_INT;
        bounds = new Rect();
        textView = new TextView(context);
        layout = new LinearLayout(context);
    }

    @Override
    public OverlayStyle getSource() {
        return message;
    }

    @Override
    public void setSource(OverlayStyle message) {
        this.message = message;
    }

    @Override
    public void setPosition(int x, int y, int width, int height) {
        // The renderer is initialized before any style is applied, since applyMessage ends by
        // calling applyStyle on it.
        overlayRenderer.initialize(context);
        bounds.set(x, y, width, height);
        setBounds(boundsHolder.getBounds());
    }

    @Override
    public void setBounds(Rect cropRect) {
        // Without a source style this call does nothing.
        if (message != null) {
            applyMessage(message, textView, layout, bounds, cropRect);
        }
    }

    private void applyMessage(OverlayStyle message, TextView messageView, LinearLayout messageViewHolder, Rect bounds, Rect cropRect) {
        // -1 keeps the TextView's current text size.
        if (message.getTextSize() != -1) {
            messageView.setTextSize(message.getTextSize());
        }
        messageView.setTextColor(message.getTextColor());
        messageView.setText(message.getMessage());
        messageView.setBackgroundColor(message.getBackgroundColor());
        messageView.setSingleLine(false);

        if (message.getBackground() != null) {
            // setBackground exists only from Jelly Bean (API 16); older versions use
            // setBackgroundDrawable.
            if (this.sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                messageView.setBackgroundDrawable(message.getBackground());
            } else {
                messageView.setBackground(message.getBackground());
            }
        }

        if (message.getTypeface() != null) {
            messageView.setTypeface(message.getTypeface());
        }
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);

        int width = bounds.width();
        int height = bounds.height();
        // A crop rectangle, when given, replaces the stored bounds as the container size, and abs
        // keeps reversed edges from giving a negative size.
        if (cropRect != null) {
            width = Math.abs(cropRect.right - cropRect.left);
            height = Math.abs(cropRect.top - cropRect.bottom);
        }

        // A style width or height of 0 hides the text, while -1 still shows it and lets
        // toMeasureSpec fit it to the container.
        if ((message.getHeight() != 0) && (message.getWidth() != 0)) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // A View can have only one parent, so the TextView is detached before being re-added;
        // adding it while still attached would throw.
        if (messageViewHolder.getChildCount() > 0) {
            messageViewHolder.removeAllViews();
        }

        messageViewHolder.addView(messageView);
        messageViewHolder.measure(width, height);
        measureMessageView(messageView, message, width, height);

        messageViewHolder.layout(0, 0, width, height);
        overlayRenderer.applyStyle(messageView, message.getOrientation());

    }

    private void measureMessageView(View messageView, OverlayStyle message, int containerWidth,
                                    int containerHeight) {
        Point canvasSize = orientedSize(containerWidth, containerHeight,
                overlayRenderer.getStyleColor(message.getOrientation()));

        messageView.measure(toMeasureSpec(message.getWidth(), canvasSize.x),
                toMeasureSpec(message.getHeight(), canvasSize.y));
    }

    private static Point orientedSize(int width, int height, int rotation) {
        // rotation is the value getStyleColor returns for the style's orientation, read as
        // degrees: 90 or 270 turns a 1080 by 1920 container into 1920 by 1080, and 0 or 180 keeps
        // it.
        if ((rotation % 180) == 0) {
            return new Point(width, height);
        } else {
            return new Point(height, width);
        }
    }

    // -1 lets the view take at most the parent's size; any other value is used as the exact size
    private static int toMeasureSpec(int dimension, int parentDimension) {
        int size = parentDimension;
        int mode = View.MeasureSpec.AT_MOST;
        // For example (200, 1080) gives EXACTLY 200, while (-1, 1080) gives AT_MOST 1080.
        if (dimension != -1) {
            size = dimension;
            mode = View.MeasureSpec.EXACTLY;
        }

        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    @Override
    public void draw(Canvas canvas, Rect cropRect) {
        // save and restore undo any transform drawOverlay applies, so it does not affect later
        // drawing on the same canvas.
        canvas.save();
        overlayRenderer.drawOverlay(canvas, cropRect, message, textView, message.getPosition());
        layout.draw(canvas);
        canvas.restore();
    }


    @Override
    public void setAlpha(float alpha) {
        // Only the TextView fades; the holder layout keeps its own opacity.
        this.textView.setAlpha(alpha);
    }
}
