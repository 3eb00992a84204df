/*
 * Renders the overlay views into bitmap canvases and reads Robolectric's canvas shadow to check
 * what was drawn. drawn() lays a view out at an exact size and draws it once. The first test posts
 * a FrameChangedEvent to the frame overlay and drives DebugCaptureController with a fixed
 * detector, so the DebugView shows camera state and detected bounds. The second wires OverlayView
 * to its frame, message and animation views and checks guidance text, frame colours and timed
 * messages on MessageOverlayView.
 */
package com.cyvaren.mobile.sdk.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.DetectionSettings;
import com.cyvaren.kmc.ken.engines.data.HorizontalGuidance;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;
import com.cyvaren.kmc.ken.engines.data.TurnGuidance;
import com.cyvaren.kmc.ken.engines.data.VerticalGuidance;
import com.cyvaren.kmc.ken.engines.data.ZoomGuidance;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.kmc.kui.uicontrols.data.ImageCaptureFrame;
import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.event.CameraState;
import com.cyvaren.mobile.sdk.events.FrameChangedEvent;
import com.cyvaren.mobile.sdk.guidance.DebugCaptureController;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.ui.GuidanceView;
import com.cyvaren.mobile.sdk.ui.LifecycleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final SafeEventBus bus = new SafeEventBus();

    /**
     * Measuring with EXACTLY specs and laying out at (0, 0) gives the view the full width and
     * height before it draws; the shadow of the returned canvas keeps the history of draw calls.
     */
    private static Canvas drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void frameAndDebugOverlaysDrawFromTheEventsTheySubscribeTo() {
        FrameOverlayView frameOverlay = new FrameOverlayView(activity);
        // The injector gives the overlay the test's bus, so FrameChangedEvent posts reach it.
        FrameOverlayViewMembersInjector.create(() -> bus).injectMembers(frameOverlay);
        android.widget.FrameLayout root = new android.widget.FrameLayout(activity);
        root.addView(frameOverlay);
        activity.setContentView(root);
        // the frame overlay draws the frame it is sent, centred, with the outside filled
        ImageCaptureFrame frame = new ImageCaptureFrame();
        frame.setFrameWidth(200);
        frame.setFrameHeight(100);
        frame.setFrameBorderWidth(4);
        frame.setFrameBorderColor(Color.RED);
        frame.setFrameOuterColor(Color.BLACK);
        // The event is posted before the view is drawn, so the draw below uses this frame.
        bus.post(new FrameChangedEvent(frame));
        Canvas canvas = drawn(frameOverlay, 400, 300);
        boolean border = false;
        // Every drawn rect is scanned, since the overlay also fills the outside; the border counts
        // as found once any red rect matches.
        for (int i = 0; i < shadowOf(canvas).getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent rect = shadowOf(canvas).getDrawnRect(i);
            // A 200 by 100 frame centred in 400 by 300 runs across from (400-200)/2 = 100 to 300,
            // and down from (300-100)/2 = 100 to 200.
            border |= rect.paint.getColor() == Color.RED && new Rect(100, 100, 300, 200).equals(
                    new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
        }
        assertTrue(border);

        // the debug view shows the camera state and the detected bounds the debug controller hands it
        DebugView debugView = new DebugView(activity);
        DebugOverlayView debugOverlay = new DebugOverlayView(activity);
        // The overlay receives debugView through the provider, so what the controller hands the
        // overlay is drawn by the view measured below.
        DebugOverlayViewMembersInjector.injectDebugView(debugOverlay, () -> (GuidanceView) debugView);
        activity.setContentView(debugOverlay);
        DebugCaptureController controller = new DebugCaptureController(activity, bus);
        controller.attachOverlay(debugOverlay);
        // Only the byte[] overload returns a result: a tetragon from (10,10) to (60,40) inside the
        // 80 by 60 frame.
        controller.setDetector(new IDocumentDetector<DetectionSettings, DetectionResult>() {
            @Override
            public DetectionResult detect(DetectionSettings settings, Bitmap bitmap) {
                return null;
            }

            @Override
            public DetectionResult detect(DetectionSettings settings, byte[] data, int width, int height) {
                return new DetectionResult(new BoundingTetragon(10, 10, 60, 10, 10, 40, 60, 40), ZoomGuidance.ZOOM_OK,
                        TurnGuidance.TURN_OK, OrientationGuidance.ORIENTATION_OK, HorizontalGuidance.HORIZONTAL_MOVE_OK,
                        VerticalGuidance.VERTICAL_MOVE_OK);
            }

            @Override
            public void destroy() {
            }
        });
        // The camera state gives an 80 by 60 preview and one focus area; the AutoModeEvent(true)
        // that follows is what the text later reports as focused.
        bus.post(new CameraState(80, 60, Collections.singletonList(new Rect(20, 20, 40, 30))));
        bus.post(new AutoModeEvent(true));
        // An 80 by 60 frame takes 80*60*3/2 = 7200 bytes.
        controller.onPreviewFrame(new PreviewFrameEvent(this, new byte[80 * 60 * 3 / 2], 80, 60, 0));
        // Idling the main looper runs the UI work the controller queued before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        canvas = drawn(debugView, 80, 60);
        // Two paths are expected, the second one in green.
        assertEquals(2, shadowOf(canvas).getPathPaintHistoryCount());
        assertEquals(Color.GREEN, shadowOf(canvas).getDrawnPathPaint(1).getColor());
        TextView text = null;
        // Keeps the last TextView child, whose text must hold the focus state.
        for (int i = 0; i < debugView.getChildCount(); i++) {
            if (debugView.getChildAt(i) instanceof TextView) {
                text = (TextView) debugView.getChildAt(i);
            }
        }
        assertTrue(text.getText().toString().contains("Focused: true"));
        controller.destroy();
    }

    @Test
    public void captureAnimationViewsShowGuidanceSteadinessAndTimedMessages() {
        // TextViewForCanvas comes from its factory, with injected providers for CropRectHolder and
        // RotationHelper and the activity as context.
        DocumentOverlayFrameView frameView = new DocumentOverlayFrameView(activity, new TextViewForCanvasFactory(
                TextViewForCanvasMembersInjector.create(CropRectHolder::new, RotationHelper::new), () -> activity).get());
        ResultOverlayView messages = new ResultOverlayView(activity);
        OverlayView overlay = new OverlayView(activity);
        // Six providers in order: the frame view, the message view, a captured-image overlay, a
        // message overlay, a lambda that ignores its argument, and a progress view.
        OverlayViewMembersInjector.create(() -> frameView, () -> messages, () -> new ImageCapturedOverlayView(activity),
                () -> new MessageOverlayView(activity), () -> message -> { }, () -> new ProgressView(activity)).injectMembers(overlay);
        activity.setContentView(overlay);
        // Steady is green and normal is white, so the frame colour shows which state showGuidance
        // chose.
        frameView.setSteadyGuidanceFrameColor(Color.GREEN);
        frameView.setGuidanceFrameColor(Color.WHITE);

        // The second argument picks the frame colour: false leaves it white, and true turns it
        // green.
        overlay.showGuidance(overlay.getSteadyMsg(), false);
        assertEquals("Hold steady", messages.getText().toString());
        assertEquals(Color.WHITE, lastRectColor(drawn(frameView, 400, 300)));
        overlay.showGuidance(overlay.getCapturedMsg(), true);
        assertEquals("Done!", messages.getText().toString());
        assertEquals(Color.GREEN, lastRectColor(drawn(frameView, 400, 300)));
        // A null style hides the message view, leaving it INVISIBLE rather than GONE.
        overlay.showGuidance(null, true);
        assertEquals(View.INVISIBLE, messages.getVisibility());

        // an animated message stays for its time; a second one waits unless forced
        MessageOverlayView circle = new MessageOverlayView(activity);
        List<String> lifecycle = new ArrayList<>();
        LifecycleListener listener = new LifecycleListener() {
            @Override
            public void onStart() {
                lifecycle.add("start");
            }

            @Override
            public void onStop() {
                lifecycle.add("stop");
            }
        };
        OverlayStyle first = overlay.getCenterMsg();
        // Each show runs for 1000 ms and reports its start and its stop to the listener.
        circle.show(first, listener, 1000);
        // Not forced, so the first message stays on screen.
        circle.show(overlay.getZoomInMsg(), listener, 1000);
        assertEquals("Center the document", circle.getText().toString());
        // The forced call replaces the first message: a stop for it, then a start for the new one.
        circle.show(overlay.getZoomInMsg(), listener, 1000, true);
        assertEquals("Move closer", circle.getText().toString());
        // 1100 ms passes the forced message's 1000 ms, so it has ended, and the lifecycle by then
        // holds only the two start and stop pairs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertFalse(circle.isMessageDisplayed());
        assertEquals(List.of("start", "stop", "start", "stop"), lifecycle);
    }

    private static int lastRectColor(Canvas canvas) {
        // The colour of the last rect drawn is what the test reads as the frame colour.
        return shadowOf(canvas).getLastDrawnRect().paint.getColor();
    }
}
