/*
 * Draws the latest detected page outline as a green quadrilateral over a camera preview and fades
 * it out over one second. onBoundsChanged stores the tetragon, the preview frame size and the fade
 * start time. onDraw scales preview coordinates to the view's laid-out size and strokes the four
 * edges with an alpha based on time since that event. While the view is attached, a main-thread
 * Handler reruns invalidate every 100 ms, so the fade keeps advancing between events.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.messages.PageDetectChangedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class BoundsOverlayView extends View {
    @Inject
    EventBus _bus;

    private final Handler handler;
    private Runnable invalidateTask;

    private final Paint paint;
    private BoundingTetragon bounds;
    private int previewWidth = 0;
    private int previewHeight = 0;

    private int top = 0;
    private int left = 0;
    private int right = 0;
    private int bottom = 0;
    private int _width = 0;
    private int _height = 0;
    /**
     * Stays 0 until the first event, so onDraw's elapsed-time check exceeds 1000 ms and nothing is
     * drawn before a detection arrives.
     */
    private long fadeStartTime;

    public BoundsOverlayView(Context context, AttributeSet attrs, int defStyle, Bus bus) {
        super(context, attrs, defStyle);
        // In a layout editor preview no paint or handler is built, and the final fields are set to
        // null instead.
        if (!isInEditMode()) {
            paint = new Paint();
            paint.setStrokeWidth(2f);
            paint.setColor(0xff00ff00);
            // The opaque green set here is replaced on every draw by a color carrying the current
            // fade alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

            handler = new Handler(context.getMainLooper());
            invalidateTask = new Runnable() {
                @Override
                public void run() {
                    BoundsOverlayView.this.invalidate();
                    // Re-posting itself keeps a redraw loop running ten times a second on the main
                    // looper until removeCallbacks stops it.
                    handler.postDelayed(this, 100);
                }
            };
            handler.post(invalidateTask);

            setWillNotDraw(false);
        } else {
            paint = null;
            handler = null;
        }
    }

    @Subscribe
    public void onBoundsChanged(final PageDetectChangedEvent event) {
        bounds = event.boundingTetragon;
        // a frame without a detection comes as an empty event, with no frame
        if (event.frame != null) {
            previewWidth = event.frame.getWidth();
            previewHeight = event.frame.getHeight();
        }
        fadeStartTime = System.currentTimeMillis();
        // Events may be delivered off the UI thread, so invalidate is posted to the main looper
        // rather than called here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BoundsOverlayView.this.invalidate();
            }
        });
    }

    public BoundsOverlayView(Context context) {
        this(context, null, 0);
    }

    public BoundsOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoundsOverlayView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this._bus.register(this);
        if (handler != null) {
            // The constructor already posted the loop once, and removing before posting keeps an
            // attach or re-attach from running two copies that each repost every 100 ms.
            handler.removeCallbacks(invalidateTask);
            handler.post(invalidateTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this._bus.unregister(this);
        if (handler != null) {
            handler.removeCallbacks(invalidateTask);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        // Only the size is used later: a layout from 0,0 to 1080,1920 gives 1080 by 1920.
        this._width = Math.abs(right - left);
        this._height = Math.abs(bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bringToFront();
        long now = System.currentTimeMillis();
        if (now - fadeStartTime > 1000) {
            return;
        }

        long deltaTime = now - fadeStartTime;
        // Full opacity for the first 200 ms, then linear in the time left: at 600 ms alpha is 0.4,
        // which becomes 102 in argb; at exactly 1000 ms it is 0 and drawing stops.
        float alpha = 1;
        if (deltaTime > 200) {
            alpha = (1000 - deltaTime) / 1000f;
        }
        // Read once: an empty event from the frame thread may clear the field meanwhile.
        BoundingTetragon bounds = this.bounds;
        if (alpha <= 0 || bounds == null) {
            return;
        }

        paint.setColor(Color.argb((int)(255 * alpha), 0, 255, 0));
        canvas.save();
        // Maps preview-frame pixels to view pixels: a 720 by 1280 frame in a 1080 by 1920 view
        // scales both axes by 1.5, and save and restore keep this scale from leaking to later
        // drawing.
        canvas.scale((float) this._width / (float) this.previewWidth, (float) this._height / (float) this.previewHeight);

        float bx = bounds.getBottomLeft().x;
        float by = bounds.getBottomLeft().y;
        float ax = bounds.getTopLeft().x;
        float ay = bounds.getTopLeft().y;
        float dx = bounds.getTopRight().x;
        float dy = bounds.getTopRight().y;
        float cx = bounds.getBottomRight().x;
        float cy = bounds.getBottomRight().y;

        // Edges run bottom-left, top-left, top-right, bottom-right and back, closing the outline.
        canvas.drawLine(bx, by, ax, ay, paint);
        canvas.drawLine(ax, ay, dx, dy, paint);
        canvas.drawLine(dx, dy, cx, cy, paint);
        canvas.drawLine(cx, cy, bx, by, paint);
        canvas.restore();
    }
}
