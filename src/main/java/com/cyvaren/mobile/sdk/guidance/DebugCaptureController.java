/*
 * Capture controller that feeds a debug overlay on top of the base controller's behaviour. Bus
 * events keep the latest camera state and focus flag, which each overlay update draws together
 * with the current detection bounds. Every preview frame is timed, and over windows of at least
 * two seconds it computes frames per second and average time per frame. These numbers, the camera
 * size, focus and the stability score are then written to the overlay. The detector and overlay
 * are kept only when they are the debug types, and destroy unregisters from the bus that the
 * constructor registered on.
 */
package com.cyvaren.mobile.sdk.guidance;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.DocumentDetectorDebug;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.gpu.GPUSettings;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk.messages.AutoModeEvent;
import com.cyvaren.mobile.sdk.event.CameraState;
import com.cyvaren.mobile.sdk.overlay.DebugOverlayView;
import com.cyvaren.mobile.sdk.support.EventBus;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;
import com.squareup.otto.Subscribe;

import java.util.Locale;

import javax.inject.Inject;

public class DebugCaptureController extends BaseCaptureController {
    private CameraState lastCameraState;
    private boolean focused;
    private EventBus _bus;

    private long windowStartTime = 0;
    private long totalProcessingTime = 0;
    private int frameCount = 0;

    /**
     * Set only when the detector given to setDetector is a DocumentDetectorDebug; null otherwise.
     */
    private DocumentDetectorDebug debugDetector = null;
    /**
     * Set only when the attached overlay is a DebugOverlayView; each overlay-related step checks
     * it for null.
     */
    private DebugOverlayView overlay = null;

    private int processingFrequency = 0;
    private double averageProcessingTime = 0;

    @Inject
    public DebugCaptureController(Context context, EventBus bus) {
        super(context, bus);
        // Starts with the processed-image display off; onPreviewFrame shows the captured bitmap
        // only while this flag is true.
        GPUSettings.getSettings().showProcessedImageAndBounds = false;
        _bus = bus;
        _bus.register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        _bus.unregister(this);
    }

    @Subscribe
    public void onCameraState(CameraState cameraState) {
        this.lastCameraState = cameraState;
    }

    @Subscribe
    public void onFocusEvent(AutoModeEvent evt) {
        focused = evt.focused;
    }

    @Override
    public void setDetector(IDocumentDetector detector) {
        super.setDetector(detector);
        if (detector instanceof DocumentDetectorDebug) {
            debugDetector = (DocumentDetectorDebug) detector;
        }
    }

    @Override
    public void attachOverlay(OverlayComponent oc) {
        super.attachOverlay(oc);
        if (oc instanceof DebugOverlayView) {
            overlay = (DebugOverlayView) oc;
        }
    }

    @Override
    protected void updateOverlay() {
        super.updateOverlay();
        if (overlay != null) {
            // Holds the inherited _lock so the bounds, width and height come from one
            // detectionFrame.
            synchronized (_lock) {
                overlay.drawBounds(detectionFrame.getBounds(), detectionFrame.getWidth(), detectionFrame.getHeight());
                overlay.setOverlayState(lastCameraState, focused);
            }
        }
    }

    @Override
    public void onPreviewFrame(PreviewFrameEvent evt) {
        long start = System.currentTimeMillis();
        // Zero marks that no window has started yet, so the first frame opens it.
        if (windowStartTime == 0) windowStartTime = start;

        // The timed span includes the base controller's frame processing, not only the debug work.
        super.onPreviewFrame(evt);

        if (debugDetector != null
            && debugDetector.getGpuDocumentDetector() != null
            && GPUSettings.getSettings().showProcessedImageAndBounds
            && overlay != null
            ) {
            overlay.showCapturedImage(debugDetector.getGpuDocumentDetector().getBitmap(evt.getRotation()));
        }

        long end = System.currentTimeMillis();
        ++frameCount;
        totalProcessingTime += end - start;

        long elapsed = end - windowStartTime;
        // Statistics are only computed while an overlay is attached; without one the window keeps
        // growing. For example, 50 frames in 2500 ms give 50 * 1000 / 2500 = 20 frames per second,
        // and 2000 ms total gives 40.00 ms on average.
        if (elapsed >= 2000 && overlay != null) {
            processingFrequency = (int) (frameCount * 1000f / elapsed);
            averageProcessingTime = totalProcessingTime / (double) frameCount;

            // Resetting here starts the next window at this frame's end time.
            windowStartTime = end;
            frameCount = 0;
            totalProcessingTime = 0L;
        }

        // Shown on every frame using the last completed window, so both rates read 0 until the
        // first window closes.
        if (overlay != null) {
            overlay.showMessages(
                "Processing frequency: " + processingFrequency,
                "Camera: " + evt.getWidth() + " x " + evt.getHeight(),
                "Avg Processing Time: " + String.format(Locale.US, "%.2f", averageProcessingTime) + " ms",
                "Focused: " + focused,
                "Stability: " + stabilityTracker.getAverageScore()
            );
        }
    }
}
