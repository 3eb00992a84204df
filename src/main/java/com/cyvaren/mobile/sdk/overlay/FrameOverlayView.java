/*
 * Draws a capture frame centred in the view: a stroked border plus four filled bands that cover
 * everything outside it. Frame settings arrive as FrameChangedEvent on an event bus the view joins
 * while attached. Each event is applied on the main thread, where the view stores the frame, sets
 * paint colors and recomputes its rectangles before invalidating. onDraw compares the frame with
 * renderedFrame, a private copy of the last applied settings, so later edits to the same frame
 * object still reshape or recolor the drawing. The bus field is filled by member injection after
 * construction and must be set before the view is attached.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cyvaren.kmc.kui.uicontrols.data.ImageCaptureFrame;
import com.cyvaren.mobile.sdk.events.FrameChangedEvent;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

public class FrameOverlayView extends View {
    private Paint borderPaint;
    private Paint fillPaint;
    /**
     * The four bands above, below, left and right of the frame; rebuilt, never appended to, by
     * updateFrameRects.
     */
    private ArrayList<Rect> outerRects;
    /**
     * Private copy of the settings last applied, kept separate from frame so that hasFrameChanged
     * can detect edits made to the frame object itself.
     */
    private ImageCaptureFrame renderedFrame;
    @Inject
    EventBus _bus;
    /**
     * Frame from the latest event; while it is null, nothing is drawn.
     */
    private ImageCaptureFrame frame;
    private Rect frameRect;

    @Inject
    public FrameOverlayView(Context context) {
        super(context);
        // Left null here and set by FrameOverlayViewMembersInjector after construction; attaching
        // the view before that makes onAttachedToWindow throw.
        this._bus = null;
        this.borderPaint = new Paint();
        this.fillPaint = new Paint();
        this.outerRects = new ArrayList<>();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.renderedFrame = new ImageCaptureFrame();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment, so detached views receive no frame events and are
        // not kept reachable by the bus.
        this._bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this._bus.unregister(this);
    }

    @Subscribe
    public void onFrameUpdated(final FrameChangedEvent event) {
        // Applied on the UI thread, where onDraw reads the rects: at once when posted there,
        // otherwise handed to the main looper.
        Runnable update = new Runnable() {
            @Override
            public void run() {
                FrameOverlayView.this.frame = event.frame;
                // A null frame clears what is drawn without touching the paints or rectangles,
                // since onDraw checks frame first.
                if(FrameOverlayView.this.frame != null) {
                    FrameOverlayView.this.copyFrameSettings();
                    FrameOverlayView.this.updateColors();
                    FrameOverlayView.this.updateFrameRects();
                }

                FrameOverlayView.this.invalidate();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            update.run();
        } else {
            (new Handler(Looper.getMainLooper())).post(update);
        }
    }

    private void copyFrameSettings() {
        this.renderedFrame.setFrameBorderColor(this.frame.getFrameBorderColor());
        this.renderedFrame.setFrameBorderWidth(this.frame.getFrameBorderWidth());
        this.renderedFrame.setFrameHeight(this.frame.getFrameHeight());
        this.renderedFrame.setFrameWidth(this.frame.getFrameWidth());
        this.renderedFrame.setFrameOuterColor(this.frame.getFrameOuterColor());
    }

    private void updateColors() {
        this.borderPaint.setColor(this.frame.getFrameBorderColor());
        this.fillPaint.setColor(this.frame.getFrameOuterColor());
    }

    private void updateFrameRects() {
        // Needed because onSizeChanged can run before any frame has arrived.
        if(this.frame != null) {
            int frameWidth = this.frame.getFrameWidth();
            int frameHeight = this.frame.getFrameHeight();
            // Integer halves and centring round down: for a 1080x1920 view, an 800x500 frame and a
            // border of 10, halfBorder is 5 and the frame rect is (140, 710, 940, 1210).
            int halfBorder = this.frame.getFrameBorderWidth() / 2;
            int width = this.getWidth();
            int height = this.getHeight();
            int left = (width - frameWidth) / 2;
            int top = (height - frameHeight) / 2;
            int right = left + frameWidth;
            int bottom = top + frameHeight;
            this.frameRect = new Rect(left, top, right, bottom);
            if(this.outerRects.size() > 0) {
                this.outerRects.clear();
            }

            // Areas around the frame, outside its border, filled with the outer color
            int outerTop = top - halfBorder;
            int outerBottom = bottom + halfBorder;
            int outerLeft = left - halfBorder;
            int outerRight = right + halfBorder;
            // Continuing that example, the bands are (0,0,1080,705), (0,1215,1080,1920),
            // (0,705,135,1215) and (945,705,1080,1215). The side bands span only the height
            // between the top and bottom bands, so no pixel is filled twice.
            this.outerRects.add(new Rect(0, 0, width, outerTop));
            this.outerRects.add(new Rect(0, outerBottom, width, height));
            this.outerRects.add(new Rect(0, outerTop, outerLeft, outerBottom));
            this.outerRects.add(new Rect(outerRight, outerTop, width, outerBottom));
            // The stroke is centred on the frame rect's edges, so half its width lies outside,
            // which is exactly the halfBorder gap the bands leave.
            this.borderPaint.setStrokeWidth(this.frame.getFrameBorderWidth());
        }
    }

    private boolean hasFrameChanged() {
        boolean changed = false;
        // Non-short-circuit | evaluates every comparison, which is harmless since each is a plain
        // getter.
        boolean sizeChanged = this.frame.getFrameBorderWidth() != this.renderedFrame.getFrameBorderWidth()
                | this.frame.getFrameHeight() != this.renderedFrame.getFrameHeight()
                | this.frame.getFrameWidth() != this.renderedFrame.getFrameWidth();
        // A change of any size value rebuilds the rects, because the bands and the border width
        // depend on all three.
        if(sizeChanged) {
            this.updateFrameRects();
            changed = true;
        }

        boolean colorChanged = this.frame.getFrameBorderColor() != this.renderedFrame.getFrameBorderColor()
                | this.frame.getFrameOuterColor() != this.renderedFrame.getFrameOuterColor();
        if(colorChanged) {
            this.updateColors();
            changed = true;
        }

        return changed;
    }

    /**
     * The rectangles depend on the view's own size, so they are rebuilt whenever it changes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        this.updateFrameRects();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(this.frame != null) {
            // Applying changes, then copying the settings, makes the next draw see no difference
            // unless the frame is edited again.
            if(this.hasFrameChanged()) {
                this.copyFrameSettings();
            }

            // The bands are drawn before the border, so the border stroke lies on top where they
            // meet.
            if(this.outerRects.size() > 0) {
                for (Rect rect : this.outerRects) {
                    canvas.drawRect(rect, this.fillPaint);
                }
            }

            if(this.frameRect != null) {
                canvas.drawRect(this.frameRect, this.borderPaint);
            }
        }

    }
}
