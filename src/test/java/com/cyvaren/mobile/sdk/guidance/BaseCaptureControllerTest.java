/*
 * Drives BaseCaptureController frame by frame with detection results the test queues, then reads
 * the guidance message the overlay shows and the bitmaps posted as CapturedBitmapEvent. Setup
 * wires a ResultOverlayView into an OverlayView, attaches it to the controller, installs
 * QueuedDetector with default settings, and subscribes a collector for captured bitmaps. frame()
 * queues one result, hands the controller a blank preview frame and returns the message text.
 * Levelness and motion arrive as bus events posted between frames. The second test also checks
 * StabilityTracker and RotatedDetectionFrame on their own.
 */
package com.cyvaren.mobile.sdk.guidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.HorizontalGuidance;
import com.cyvaren.kmc.ken.engines.data.OrientationGuidance;
import com.cyvaren.kmc.ken.engines.data.TurnGuidance;
import com.cyvaren.kmc.ken.engines.data.VerticalGuidance;
import com.cyvaren.kmc.ken.engines.data.ZoomGuidance;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk.bitmap.SafeEventBus;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.overlay.OverlayView;
import com.cyvaren.mobile.sdk.overlay.OverlayViewMembersInjector;
import com.cyvaren.mobile.sdk.overlay.ResultOverlayView;
import com.cyvaren.mobile.sdk.ui.ResultView;
import com.squareup.otto.Subscribe;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseCaptureControllerTest {
    private static final int WIDTH = 40;
    private static final int HEIGHT = 30;
    private final Application context = RuntimeEnvironment.getApplication();
    private final SafeEventBus bus = new SafeEventBus();
    /**
     * Shared with QueuedDetector: each detect call takes the head of the queue, and an empty queue
     * answers null.
     */
    private final Deque<DetectionResult> results = new ArrayDeque<>();
    private final List<Bitmap> captured = new ArrayList<>();
    private BaseCaptureController controller;
    private TextView message;

    /** The detector answers the results the test queues, one per frame. */
    class QueuedDetector implements IDocumentDetector<DocumentDetectionSettings, DetectionResult> {
        @Override
        public DetectionResult detect(DocumentDetectionSettings settings, Bitmap bitmap) {
            // Both overloads poll, so whichever one the controller calls, each frame consumes
            // exactly one queued result.
            return results.poll();
        }

        @Override
        public DetectionResult detect(DocumentDetectionSettings settings, byte[] data, int width, int height) {
            return results.poll();
        }

        @Override
        public void destroy() {
        }
    }

    @Before
    public void attachOverlay() {
        ResultOverlayView messages = new ResultOverlayView(context);
        // The same view is kept as a TextView so frame() can read the text the controller sets.
        message = messages;
        OverlayView overlay = new OverlayView(context);
        // The overlay gets this view through the injected provider, so its messages land in the
        // view that frame() reads.
        OverlayViewMembersInjector.injectCaptureMessagesFrameView(overlay, () -> (ResultView) messages);
        controller = new BaseCaptureController(context, bus);
        controller.attachOverlay(overlay);
        controller.setDetector(new QueuedDetector());
        controller.setDetectorSettings(new DocumentDetectionSettings());
        // The bitmap of every CapturedBitmapEvent is collected, so an empty list means nothing was
        // captured.
        bus.register(new Object() {
            @Subscribe
            public void on(CapturedBitmapEvent event) {
                captured.add(event.bitmap);
            }
        });
    }

    private static DetectionResult result(ZoomGuidance zoom, HorizontalGuidance horizontal, OrientationGuidance orientation) {
        // Corners at (5,5), (35,5), (5,25) and (35,25) put the document inside the 40 by 30 frame;
        // turn and vertical guidance are always OK, so the tests vary only zoom, horizontal move
        // and orientation.
        return new DetectionResult(new BoundingTetragon(5, 5, 35, 5, 5, 25, 35, 25), zoom, TurnGuidance.TURN_OK, orientation,
                horizontal, VerticalGuidance.VERTICAL_MOVE_OK);
    }

    private static DetectionResult aligned() {
        return result(ZoomGuidance.ZOOM_OK, HorizontalGuidance.HORIZONTAL_MOVE_OK, OrientationGuidance.ORIENTATION_OK);
    }

    private String frame(DetectionResult result, int rotation) {
        // For null the queue is cleared after the add, so it ends empty and the detector answers
        // null: the controller sees no document, and any results left from earlier frames are
        // dropped too.
        results.add(result == null ? new DetectionResult(null, null, null, null, null, null) : result);
        if (result == null) {
            results.clear();
        }
        // A 40 by 30 frame takes 40*30*3/2 = 1800 bytes, one and a half bytes per pixel; the bytes
        // are all zero, since the detector never reads them.
        controller.onPreviewFrame(new PreviewFrameEvent(this, new byte[WIDTH * HEIGHT * 3 / 2], WIDTH, HEIGHT, rotation));
        return message.getText().toString();
    }

    @Test
    public void detectionResultsBecomeTheMatchingMessageAndAStableAlignedDocumentIsCaptured() {
        // Each later check fails one field: zoom in gives "Move closer", a horizontal move gives
        // "Center the document", and an orientation turn gives "Rotate the device".
        assertEquals("Fill the frame with the document", frame(null, 90));
        assertEquals("Move closer", frame(result(ZoomGuidance.ZOOM_IN, HorizontalGuidance.HORIZONTAL_MOVE_OK, OrientationGuidance.ORIENTATION_OK), 90));
        assertEquals("Center the document", frame(result(ZoomGuidance.ZOOM_OK, HorizontalGuidance.HORIZONTAL_MOVE_LEFT, OrientationGuidance.ORIENTATION_OK), 90));
        assertEquals("Rotate the device", frame(result(ZoomGuidance.ZOOM_OK, HorizontalGuidance.HORIZONTAL_MOVE_OK, OrientationGuidance.ORIENTATION_ROTATE), 90));
        // A not-level event makes the next aligned frame show the level message rather than a
        // stability message.
        bus.post(new LevelnessChangedEvent(false, 30f, 0f, 0f, 0f));
        assertEquals("Hold the device level", frame(aligned(), 90));
        bus.post(new LevelnessChangedEvent(true, 2f, -3f, 0f, 0f));
        // aligned and level: the average stability of the last ten frames must pass 90 and stay
        // there for ten frames before it is captured (the five frames before scored 0)
        bus.post(new MotionChanged(true, 100));
        // Worked through: after nine steady frames the ten-frame window holds nine 100s and one 0,
        // which averages 90 and does not pass; the tenth frame makes it 100, and counting that as
        // the first of ten frames above the threshold, the nineteenth frame is the one captured.
        for (int i = 0; i < 18; i++) {
            assertEquals("Hold steady", frame(aligned(), 90));
        }
        assertTrue(captured.isEmpty());
        assertEquals("Done!", frame(aligned(), 90));
        assertEquals(1, captured.size());
        // the frame is captured upright
        assertEquals(HEIGHT, captured.get(0).getWidth());
        assertEquals(WIDTH, captured.get(0).getHeight());
        // Once a document is captured, a further aligned frame captures nothing more.
        frame(aligned(), 90);
        assertEquals(1, captured.size());
    }

    @Test
    public void orientationCheckStabilityHoldAndFrameRotationRules() {
        controller.getCaptureSettings().setOrientationEnabled(false);
        controller.getCaptureSettings().setStabilityThresholdEnabled(false);
        // with the orientation check off a turned document counts as aligned; without the
        // stability threshold the device counts as steady at once
        assertEquals("Done!", frame(result(ZoomGuidance.ZOOM_OK, HorizontalGuidance.HORIZONTAL_MOVE_OK, OrientationGuidance.ORIENTATION_ROTATE), 0));

        StabilityTracker tracker = new StabilityTracker();
        com.cyvaren.mobile.sdk.overlay2.CaptureSettings settings = new com.cyvaren.mobile.sdk.overlay2.CaptureSettings();
        for (int i = 0; i < 10; i++) {
            // Ten frames of 100 fill the window, so the average is 100.
            tracker.update(settings, 100);
        }
        assertTrue(tracker.isStable());
        // one shaky frame pulls the average to the threshold; it takes two to lose stability
        tracker.update(settings, 0);
        assertTrue(tracker.isStable());
        // The window still holds the 0 from the previous update, so the average stays at 90; this
        // second frame at the threshold is where isStable turns false.
        tracker.update(settings, 100);
        assertEquals(false, tracker.isStable());

        try {
            // Rotations 0 and 90 are accepted elsewhere in these tests, while 45 throws.
            new RotatedDetectionFrame(aligned(), WIDTH, HEIGHT, 45);
            fail("accepted a 45 degree frame");
        } catch (IllegalArgumentException expected) {
        }
    }
}
