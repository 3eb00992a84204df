/*
 * Keeps one rectangle, frame, which sets where the guidance outline, the captured image and the
 * message text are drawn and where the shading stops. updateFrame recomputes it whenever the size,
 * aspect ratio, padding or centre changes, and copies each result into the shared bounds holder
 * for other parts to read. The view's size is zero until layout, so setters called earlier only
 * store their value and the first onSizeChanged builds the rectangle. onDraw draws nothing while
 * the rectangle is empty.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.cyvaren.mobile.sdk.overlay2.MessageListener;
import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.ui.DocumentOverlayFrame;
import com.cyvaren.mobile.sdk.ui.DrawableOverlay;
import com.cyvaren.mobile.sdk.ui.FrameOverlayView;
import com.cyvaren.mobile.sdk.ui.OverlayRegion;

import javax.inject.Inject;

/**
 * The guidance frame over the preview: a rectangle of the document's aspect ratio, padded inside
 * the view and centred (or around a given centre), drawn in the guidance colour, or the steady
 * colour while the device is held steady, with the area outside it shaded. Its rectangle is kept in
 * the bounds holder; an image with a message can be shown in it instead.
 */
public class DocumentOverlayFrameView extends View implements FrameOverlayView, DocumentOverlayFrame {
    /**
     * Both fields are injected after construction, so either may be null, and every use checks for
     * that.
     */
    @Inject MessageListener talkbackHelper;
    @Inject OverlayRegion boundsHolder;
    private final DrawableOverlay messageOverlay;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint();
    private final Rect frame = new Rect();
    private int guidanceFrameColor = Color.WHITE;
    private int steadyGuidanceFrameColor = Color.GREEN;
    private int outerOverlayFrameColor = Color.argb(128, 0, 0, 0);
    private boolean steady;
    /**
     * May be given as long side over short side or the other way round; updateFrame treats both
     * forms the same.
     */
    private double aspectRatio = 0.6296296296296297;
    /**
     * Applies to each side, as a percentage of the view's width or height; 8 leaves 84% of each
     * for the frame.
     */
    private double paddingPercent = 8;
    /**
     * In view pixels; null centres the frame in the view.
     */
    private Point center;
    private Bitmap image;

    public DocumentOverlayFrameView(Context context, DrawableOverlay messageOverlay) {
        super(context);
        this.messageOverlay = messageOverlay;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(6);
        outerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setGuidanceFrameColor(int color) {
        guidanceFrameColor = color;
        postInvalidate();
    }

    @Override
    public int getGuidanceFrameColor() {
        return guidanceFrameColor;
    }

    @Override
    public void setOuterOverlayFrameColor(int color) {
        outerOverlayFrameColor = color;
        postInvalidate();
    }

    @Override
    public int getOuterOverlayFrameColor() {
        return outerOverlayFrameColor;
    }

    @Override
    public void setSteadyGuidanceFrameColor(int color) {
        steadyGuidanceFrameColor = color;
        postInvalidate();
    }

    @Override
    public void setSteady(boolean isSteady) {
        if (steady != isSteady) {
            steady = isSteady;
            postInvalidate();
        }
    }

    @Override
    public void setOverlayAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
        updateFrame(getWidth(), getHeight());
        postInvalidate();
    }

    @Override
    public void setPaddingPercent(double paddingPercent) {
        this.paddingPercent = paddingPercent;
        updateFrame(getWidth(), getHeight());
        postInvalidate();
    }

    @Override
    public double getPaddingPercent() {
        return paddingPercent;
    }

    @Override
    public void setCenter(Point center) {
        this.center = center;
        updateFrame(getWidth(), getHeight());
        postInvalidate();
    }

    @Override
    public void setImageWithOverlay(Bitmap image, OverlayStyle style) {
        this.image = image;
        messageOverlay.setSource(style);
        // A null style clears the text drawn in the frame, and nothing is spoken for it.
        if (style != null && talkbackHelper != null) {
            talkbackHelper.onMessage(style.getMessage());
        }
        postInvalidate();
    }

    @Override
    public void clear() {
        image = null;
        messageOverlay.setSource(null);
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame(w, h);
    }

    private void updateFrame(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        // Fits the largest rectangle of the aspect ratio into the padded area, wide in a landscape
        // view and tall in a portrait one. With 10% padding, ratio 0.5 (longToShort 2) and a
        // 1000x800 view: available is 0.8, width 800, height 400, which fits under 640. For a
        // 600x1000 view: width 480, height 960 exceeds 800, so height becomes 800 and width 400.
        double available = 1 - 2 * paddingPercent / 100;
        double longToShort = Math.max(aspectRatio, 1 / aspectRatio);
        boolean landscape = width >= height;
        int frameWidth = (int) (width * available);
        int frameHeight = (int) (landscape ? frameWidth / longToShort : frameWidth * longToShort);
        if (frameHeight > height * available) {
            frameHeight = (int) (height * available);
            frameWidth = (int) (landscape ? frameHeight * longToShort : frameHeight / longToShort);
        }
        int cx = center != null ? center.x : width / 2;
        int cy = center != null ? center.y : height / 2;
        // Right and bottom are left and top plus the full size, so an odd size keeps its last
        // pixel: width 401 centred on x 500 gives 300 to 701.
        frame.set(cx - frameWidth / 2, cy - frameHeight / 2, cx - frameWidth / 2 + frameWidth, cy - frameHeight / 2 + frameHeight);
        if (boundsHolder != null) {
            // The holder gets a copy, so its rectangle stays as it was when frame is reset later.
            boundsHolder.setBounds(new Rect(frame));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        // Four bands cover the area outside the frame without overlapping: full-width strips above
        // and below, plus left and right pieces only between its top and bottom. This way the
        // translucent colour is never doubled anywhere.
        outerPaint.setColor(outerOverlayFrameColor);
        canvas.drawRect(0, 0, getWidth(), frame.top, outerPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), outerPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, outerPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, outerPaint);
        if (image != null) {
            // A null source rectangle scales the whole bitmap into the frame, stretching it if the
            // aspect ratios differ.
            canvas.drawBitmap(image, null, frame, null);
        }
        // The outline is stroked after the image so it stays visible over it, and the message is
        // drawn last, on top of both.
        framePaint.setColor(steady ? steadyGuidanceFrameColor : guidanceFrameColor);
        canvas.drawRect(frame, framePaint);
        if (messageOverlay.getSource() != null) {
            messageOverlay.draw(canvas, frame);
        }
    }
}
