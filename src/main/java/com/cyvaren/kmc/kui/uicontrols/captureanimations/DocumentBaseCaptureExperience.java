/*
 * Base of the document, check and passport capture experiences. A subclass constructor injects the
 * controller, overlay and detector fields and then calls start. start configures the controller
 * from the criteria, adds the overlay full-size to the capture view and registers two listeners on
 * that view. Preview frames pass through previewListener to the controller while the experience is
 * enabled. Captures come back through capturedListener, which clears the capture request, stores
 * the event, shows it on the overlay and forwards it to this experience's own listeners. destroy
 * removes both listeners and the overlay, then destroys the controller.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.kui.uicontrols.ImageCaptureView;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedListener;
import com.cyvaren.kmc.kui.uicontrols.PreviewCallbackListener;
import com.cyvaren.kmc.kui.uicontrols.PreviewFrameEvent;
import com.cyvaren.mobile.sdk.guidance.BaseCaptureController;
import com.cyvaren.mobile.sdk.overlay.OverlayParts;
import com.cyvaren.mobile.sdk.overlay2.CaptureController;
import com.cyvaren.mobile.sdk.overlay2.CaptureSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;

/**
 * What the document, check and passport capture experiences share: they lay their overlay over an
 * ImageCaptureView, hand its preview frames to the capture controller (detection, guidance,
 * capture) and deliver each captured image to their listeners.
 */
abstract class DocumentBaseCaptureExperience {
    /**
     * Null until a subclass constructor injects it. start and the listeners dereference it, so
     * injection must come before start.
     */
    CaptureController _captureController;
    IDocumentBaseOverlayView _overlayViewInternal;
    private final ImageCaptureView captureView;
    /**
     * Shared by the listeners and the public methods. setEnabled and the preview listener use its
     * enabled flag, and takePicture and the capture listener use its capture-request flag.
     */
    private final CaptureExperienceState state = new CaptureExperienceState();
    /**
     * Copy-on-write, so a listener can add or remove listeners while a capture is being delivered
     * without a ConcurrentModificationException.
     */
    private final List<ImageCapturedListener> imageCapturedListeners = new CopyOnWriteArrayList<ImageCapturedListener>();
    private final PreviewCallbackListener previewListener = new PreviewCallbackListener() {
        @Override
        public void onPreviewFrame(PreviewFrameEvent event) {
            // While disabled, frames are dropped rather than queued, so after re-enabling the
            // controller sees only new frames.
            if (state.isEnabled()) {
                _captureController.onPreviewFrame(event);
            }
        }
    };
    private final ImageCapturedListener capturedListener = new ImageCapturedListener() {
        @Override
        public void onImageCaptured(ImageCapturedEvent event) {
            // The request flag is cleared before any listener runs. The overlay shows the image
            // before the app's listeners hear of it.
            state.setSdkCaptureRequested(false);
            state.setImageCapturedEvent(event);
            _overlayViewInternal.displayCapturedImage(event);
            for (ImageCapturedListener listener : imageCapturedListeners) {
                listener.onImageCaptured(event);
            }
        }
    };

    DocumentBaseCaptureExperience(ImageCaptureView captureView) {
        this.captureView = captureView;
    }

    /** The capture controller of this experience, on its capture view's bus. */
    Provider<CaptureController> captureControllerProvider() {
        return new Provider<CaptureController>() {
            @Override
            public CaptureController get() {
                return new BaseCaptureController(captureView.getContext(), captureView.getEventBus());
            }
        };
    }

    /** The overlay of this experience, built from the overlay factories. */
    Provider<IDocumentBaseOverlayView> overlayViewProvider() {
        // One OverlayParts is built per call to overlayViewProvider, and every overlay the
        // returned provider makes shares it.
        final OverlayParts parts = new OverlayParts(captureView.getContext());
        return () -> DocumentBaseOverlayView_Factory.create(DocumentBaseOverlayView_MembersInjector.create(parts.frame,
                parts.message, parts.capturedImage, parts.circleAnimation, parts.speaker, parts.progress), parts.context).get();
    }

    /** Lays the overlay over the capture view and starts handing frames to the controller. */
    @SuppressWarnings("rawtypes")
    void start(IDocumentDetector detector, DocumentBaseCaptureExperienceCriteriaHolder criteria) {
        // The criteria here are the copy made by the subclass constructor, so later setter calls
        // on the caller's criteria don't reach this experience.
        CaptureSettings settings = _captureController.getCaptureSettings();
        settings.setStabilityThresholdEnabled(criteria.isStabilityThresholdEnabled());
        settings.setStabilityThreshold(criteria.getStabilityThreshold());
        settings.setPitchThreshold(criteria.getPitchThreshold());
        settings.setRollThreshold(criteria.getRollThreshold());
        _captureController.setDetector(detector);
        _captureController.setDetectorSettings(criteria.getDetectionSettingsInternal());
        _captureController.attachOverlay(_overlayViewInternal);
        // MATCH_PARENT in both directions makes the overlay cover the whole capture view.
        captureView.addView(_overlayViewInternal.getView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Frame and capture listeners are added last, after the controller has its settings,
        // detector and overlay, so no frame reaches a half-configured controller.
        captureView.addPreviewCallbackListener(previewListener);
        captureView.addOnImageCapturedListener(capturedListener);
    }

    public void addOnImageCapturedListener(ImageCapturedListener listener) {
        imageCapturedListeners.add(listener);
    }

    public void removeOnImageCapturedListener(ImageCapturedListener listener) {
        imageCapturedListeners.remove(listener);
    }

    /** Captures at once, whatever the guidance says. */
    public void takePicture() {
        // The flag is set before the forced capture, so it is already set when the capture
        // listener runs and clears it.
        state.setSdkCaptureRequested(true);
        captureView.forceTakePicture();
    }

    /** Stops or resumes handing frames to the detector. */
    public void setEnabled(boolean enabled) {
        state.setEnabled(enabled);
    }

    /** Takes the overlay off the capture view and releases the detector. */
    public void destroy() {
        // Listeners come off first, so no frame or capture reaches the controller or overlay while
        // they are being torn down.
        captureView.removePreviewCallbackListener(previewListener);
        captureView.removeOnImageCapturedListener(capturedListener);
        View overlay = _overlayViewInternal.getView();
        captureView.removeView(overlay);
        _captureController.destroy();
    }
}
