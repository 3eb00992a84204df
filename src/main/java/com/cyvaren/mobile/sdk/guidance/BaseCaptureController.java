/*
 * Detection runs on the caller's thread of onPreviewFrame, while motion and levelness arrive
 * through bus handlers that only store their values in fields. Each frame follows one path:
 * detect, update the stability tracker, replace the detection frame under the lock, then
 * updateOverlay. updateOverlay reads those fields, decides whether capture is due and picks a
 * message. The captured flag ties these steps together: updateOverlay sets it, and onPreviewFrame
 * then both posts the bitmap and ignores every later frame. destroy undoes the registration done
 * in the constructor and releases the detector.
 */
package com.cyvaren.mobile.sdk.guidance;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.DetectionSettings;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.kmc.kui.uicontrols.Utility;
import com.cyvaren.mobile.sdk._internal.impl.camera.DefaultBitmapFrameConverter;
import com.cyvaren.mobile.sdk.event.LevelnessChangedEvent;
import com.cyvaren.mobile.sdk.event.MotionChanged;
import com.cyvaren.mobile.sdk.messages.CapturedBitmapEvent;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.overlay2.CaptureSettings;
import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

/**
 * Runs the detector on each preview frame (on one thread, through SingleThreadDocumentDetector),
 * turns its result into guidance (RotatedDetectionFrame, DetectionResultGuidance,
 * OrientationAwareGuidance), shows the matching message on the overlay and, once the document is
 * aligned, the device level and its stability held, posts the frame as the captured bitmap.
 */
public class BaseCaptureController implements CaptureController {
    /**
     * Guards detectionFrame, which onPreviewFrame replaces and updateOverlay reads.
     */
    protected final Object _lock = new Object();
    protected DetectionFrame detectionFrame = new DetectionFrame();
    /**
     * Fed the latest motion level once per processed frame, before updateOverlay asks it whether
     * the device is stable.
     */
    protected final StabilityTracker stabilityTracker = new StabilityTracker();
    private final EventBus bus;
    /**
     * Registered in the constructor and unregistered in destroy. Until the first events arrive,
     * the score, pitch and roll stay 0.
     */
    private final Object subscriber = new Object() {
        @Subscribe
        public void onMotion(MotionChanged event) {
            stabilityScore = event.level;
        }

        @Subscribe
        public void onLevelness(LevelnessChangedEvent event) {
            pitch = event.pitch;
            roll = event.roll;
        }
    };
    private IDocumentDetector<DetectionSettings, DetectionResult> detector;
    private DetectionSettings detectorSettings;
    private CaptureSettings captureSettings = new CaptureSettings();
    private OverlayComponent overlay;
    private int stabilityScore;
    private float pitch;
    private float roll;
    /**
     * Once true, onPreviewFrame returns at its first check, so at most one bitmap is posted while
     * it stays set.
     */
    private boolean captured;

    @Inject
    public BaseCaptureController(Context context, EventBus bus) {
        this.bus = bus;
        bus.register(subscriber);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setDetector(IDocumentDetector detector) {
        // The previous detector is destroyed before it is replaced; passing null just clears it.
        if (this.detector != null) {
            this.detector.destroy();
        }
        this.detector = detector == null ? null : new SingleThreadDocumentDetector(detector);
    }

    @Override
    public void setDetectorSettings(DetectionSettings settings) {
        detectorSettings = settings;
    }

    @Override
    public void setCaptureSettings(CaptureSettings settings) {
        captureSettings = settings;
    }

    @Override
    public CaptureSettings getCaptureSettings() {
        return captureSettings;
    }

    @Override
    public void attachOverlay(OverlayComponent overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onPreviewFrame(PreviewFrameEvent evt) {
        // With no detector set, frames are dropped and the overlay is not updated.
        if (detector == null || captured) {
            return;
        }
        // The detector settings are passed as they are, and may be null if setDetectorSettings was
        // never called.
        DetectionResult result = detector.detect(detectorSettings, evt.getData(), evt.getWidth(), evt.getHeight());
        stabilityTracker.update(captureSettings, stabilityScore);
        synchronized (_lock) {
            // A null result yields an empty DetectionFrame, so updateOverlay still gets a frame to
            // read guidance from.
            detectionFrame = result == null ? new DetectionFrame()
                    : new RotatedDetectionFrame(result, evt.getWidth(), evt.getHeight(), evt.getRotation());
        }
        updateOverlay();
        // Checked again because updateOverlay may have just set the flag. The NV21 data is
        // converted and turned by the frame's rotation before it is posted.
        if (captured) {
            Bitmap frame = new DefaultBitmapFrameConverter().toBitmap(evt.getData(), evt.getWidth(), evt.getHeight());
            bus.post(new CapturedBitmapEvent(Utility.Rotate(frame, evt.getRotation())));
        }
    }

    /** Shows the message that the current guidance calls for; marks the capture once nothing is left to correct. */
    protected void updateOverlay() {
        Guidance guidance;
        synchronized (_lock) {
            guidance = OrientationAwareGuidance.wrapIfPresent(detectionFrame.getGuidance(), captureSettings);
        }
        boolean stable = stabilityTracker.isStable();
        // The check is inclusive. For example, pitch -3 and roll 4 with both thresholds at 5 count
        // as level; a roll of 5.1 does not.
        boolean level = Math.abs(pitch) <= captureSettings.getPitchThreshold()
                && Math.abs(roll) <= captureSettings.getRollThreshold();
        // Capture needs aligned guidance, level and stable all at once. The flag is recomputed on
        // every call, but after it becomes true no further frames reach this point.
        captured = guidance != null && guidance.isAligned() && level && stable;
        if (overlay != null) {
            // Without an overlay the capture decision is still made; only the message is skipped.
            overlay.showGuidance(selectMessage(guidance, level, stable), stable);
        }
    }

    /**
     * Only called with an overlay attached. Checks run in priority order: no guidance, not level,
     * zoom in, zoom out, move, rotate. If none applies, the stability state chooses between the
     * captured and steady messages.
     */
    private OverlayStyle selectMessage(Guidance guidance, boolean level, boolean stable) {
        if (guidance == null) {
            return overlay.getInstructionMsg();
        }
        if (!level) {
            return overlay.getHoldParallelMsg();
        }
        if (guidance.isZoomInNeeded()) {
            return overlay.getZoomInMsg();
        }
        if (guidance.isZoomOutNeeded()) {
            return overlay.getZoomOutMsg();
        }
        if (guidance.isMovementNeeded()) {
            return overlay.getCenterMsg();
        }
        if (guidance.isTurnNeeded() || guidance.isOrientationNeeded()) {
            return overlay.getRotateMsg();
        }
        return stable ? overlay.getCapturedMsg() : overlay.getSteadyMsg();
    }

    @Override
    public void destroy() {
        // Safe to call only once registered; the detector is set to null so that later frames are
        // dropped.
        bus.unregister(subscriber);
        if (detector != null) {
            detector.destroy();
            detector = null;
        }
    }
}
