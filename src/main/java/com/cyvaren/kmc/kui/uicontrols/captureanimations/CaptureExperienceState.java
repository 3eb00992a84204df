package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.kmc.kui.uicontrols.PageDetectionEvent;

/**
 * Internal state of a capture experience.
 */
class CaptureExperienceState {
    /**
     * True if the device is ready for capture.
     */
    private boolean ready;
    /**
     * Shows whether autocapture is enabled.
     */
    private boolean autoCaptureEnabled;

    /**
     * Indicates whether capture is enabled.
     */
    private boolean enabled;

    /**
     * Indicates whether the camera is focused.
     */
    private boolean focused;
    /**
     * Indicates whether image capture has been requested and an image event is expected from the SDK.
     */
    private boolean _sdkCaptureRequested;
    /**
     * The most recent detection result.
     */
    private DetectionResult detectionResult;
    /**
     * The last detection event details.
     */
    private PageDetectionEvent pageDetectionEvent;
    /**
     * The last captured image event details.
     */
    private ImageCapturedEvent imageCapturedEvent;
    /**
     * Whether the last detection results were accepted.
     */
    private boolean detectionAccepted;

    /**
     * The stability value.
     */
    private int stability;
    /**
     * The pitch value.
     */
    private int pitch;
    /**
     * The roll value.
     */
    private int roll;
    /**
     * True if page is detected.
     */
    private boolean pageDetected;
    /**
     * Document margin.
     */
    private int documentMargin;
    /**
     * The sharpness value.
     */
    private int sharpness;
    /**
     * The brightness value.
     */
    private int brightness;

    /**
     * A public class constructor.
     */
    public CaptureExperienceState() {
        // Pitch and roll start at -1 rather than the default 0, so a fresh state can be told apart
        // from one holding a zero reading. Stability, margin, sharpness and brightness start at 0.
        pitch = -1;
        roll = -1;
        // Capture starts enabled. Every other flag (ready, focused, auto capture, SDK capture
        // requested, detection accepted, page detected) starts false.
        enabled = true;
        // This field is already null by default. The assignment only makes the starting value
        // explicit.
        imageCapturedEvent = null;
    }

    /**
     * A public copy constructor.
     *
     * @param state a state to be processed
     */
    public CaptureExperienceState(CaptureExperienceState state) {
        // This does not run the no-argument constructor and copies only the ten values below. The
        // ready, auto capture and SDK capture requested flags start false. The detection result
        // and both events start null. A null state throws NullPointerException.
        setDetectionAccepted(state.isDetectionAccepted());
        setEnabled(state.isEnabled());
        setPageDetected(state.isPageDetected());
        setDocumentMargin(state.getDocumentMargin());
        setSharpness(state.getSharpness());
        setBrightness(state.getBrightness());
        setFocused(state.isFocused());
        setStability(state.getStability());
        // Pitch and roll are copied as-is, including -1.
        setPitch(state.getPitch());
        setRoll(state.getRoll());
    }

    /**
     * Returns the stability value.
     *
     * @return stability
     */
    public int getStability() {
        return stability;
    }

    /**
     * Sets the stability value.
     *
     * @param value stability
     */
    public void setStability(int value) {
        stability = value;
    }

    /**
     * Returns the pitch value.
     *
     * @return pitch
     */
    public int getPitch() {
        return pitch;
    }

    /**
     * Sets the pitch value.
     *
     * @param value pitch
     */
    public void setPitch(int value) {
        // There is no range check. Any int, including -1, is stored; the same holds for the other
        // numeric setters.
        pitch = value;
    }

    /**
     * Returns the roll value.
     *
     * @return roll
     */
    public int getRoll() {
        return roll;
    }

    /**
     * Sets the roll value.
     *
     * @param roll roll
     */
    public void setRoll(int roll) {
        this.roll = roll;
    }

    /**
     * Returns the current focus state.
     *
     * @return true if focus is achieved
     */
    public boolean isFocused() {
        return focused;
    }

    /**
     * Sets the focused flag.
     *
     * @param focused true if focus is achieved
     */
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Returns the current ready flag.
     *
     * @return true if the device is ready for capture
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Sets the current ready flag.
     *
     * @param ready true if the device is ready for capture
     */
    public void setReady(boolean ready) {
        // This flag is not carried over by the copy constructor.
        this.ready = ready;
    }

    /**
     * Returns the current detection accepted flag.
     *
     * @return true if the last document detection results were considered valid
     */
    public boolean isDetectionAccepted() {
        return detectionAccepted;
    }

    /**
     * Sets the current detection accepted flag.
     * <p>
     * This method is valid for system internal use only.
     * </p>
     *
     * @param detectionAccepted true if the last document detection results were considered valid
     */
    public void setDetectionAccepted(boolean detectionAccepted) {
        // This flag is independent of detectionResult. Setting one never changes the other.
        this.detectionAccepted = detectionAccepted;
    }

    /**
     * Checks if there is a current detection result.
     *
     * @return true if the detection result is present
     */
    public boolean hasDetectionResult() {
        // This only checks for null and says nothing about the result's contents.
        return detectionResult != null;
    }

    /**
     * Returns the current detection result.
     *
     * @return the current detection result
     */
    public DetectionResult getDetectionResult() {
        return detectionResult;
    }

    /**
     * Sets the current detection result.
     * <p>
     * This method is valid for system internal use only.
     * </p>
     *
     * @param detectionResult the current detection result
     */
    public void setDetectionResult(DetectionResult detectionResult) {
        // Null is accepted and makes hasDetectionResult return false.
        this.detectionResult = detectionResult;
    }

    /**
     * Returns the page detection event.
     *
     * @return the page detection event
     */
    public PageDetectionEvent getPageDetectionEvent() {
        return pageDetectionEvent;
    }

    /**
     * Returns the 'page detected' state flag.
     *
     * @return true, if the page is detected, false otherwise
     */
    public boolean isPageDetected() {
        return pageDetected;
    }

    /**
     * Sets the 'page detected' flag.
     *
     * @param detected true, if page is detected, false otherwise
     */
    public void setPageDetected(boolean detected) {
        // This flag is separate from pageDetectionEvent. Neither setter updates the other.
        pageDetected = detected;
    }

    /**
     * Sets the page detection event.
     * <p>
     * This method is valid for system internal use only.
     * </p>
     *
     * @param pageDetectionEvent the detection event
     */
    public void setPageDetectionEvent(PageDetectionEvent pageDetectionEvent) {
        this.pageDetectionEvent = pageDetectionEvent;
    }

    /**
     * Returns the document margin.
     *
     * @return the document margin
     */
    public int getDocumentMargin() {
        return documentMargin;
    }

    /**
     * Sets the document margin.
     *
     * @param documentMargin the document margin
     */
    public void setDocumentMargin(int documentMargin) {
        this.documentMargin = documentMargin;
    }

    /**
     * Returns the last known sharpness value.
     *
     * @return sharpness
     */
    public int getSharpness() {
        return sharpness;
    }

    /**
     * Sets the last known sharpness value.
     *
     * @param sharpness sharpness
     */
    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    /**
     * Returns the last known brightness value.
     *
     * @return brightness
     */
    public int getBrightness() {
        return brightness;
    }

    /**
     * Sets the last known brightness value.
     *
     * @param brightness brightness
     */
    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    /**
     * Returns a current 'auto capture enabled' property value.
     *
     * @return true if auto capture is enabled, false otherwise
     */
    public boolean isAutoCaptureEnabled() {
        return autoCaptureEnabled;
    }

    /**
     * Sets the 'auto capture enabled' property value.
     * <p>
     * This method is valid for system internal use only.
     * </p>
     *
     * @param captureEnabled true if auto capture is enabled, false otherwise
     */
    public void setAutoCaptureEnabled(boolean captureEnabled) {
        // This flag is independent of enabled. A state can be enabled with auto capture off, or
        // the reverse.
        this.autoCaptureEnabled = captureEnabled;
    }

    /**
     * Returns true if capture is enabled, false otherwise.
     *
     * @return 'capture is enabled' state
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether capture is enabled.
     *
     * @param enabled true if capture is enabled, false otherwise
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns true if capture has been requested from the SDK, but still incomplete.
     *
     * @return true if capture is being performed, false otherwise
     */
    public boolean isSdkCaptureRequested() {
        return _sdkCaptureRequested;
    }

    /**
     * Sets the current flag that indicates that capture is being performed.
     * <p>
     * This method is valid for system internal use only.
     * </p>
     *
     * @param cameraCaptureRequested true if capture is being performed, false otherwise
     */
    public void setSdkCaptureRequested(boolean cameraCaptureRequested) {
        // Nothing here clears the flag automatically. It stays set until this method is called
        // with false.
        this._sdkCaptureRequested = cameraCaptureRequested;
    }

    /**
     * Returns the most recently received captured image event.
     *
     * @return the current captured image event
     */
    public ImageCapturedEvent getImageCapturedEvent() {
        // This is null for new instances and for copies until it is set.
        return imageCapturedEvent;
    }

    /**
     * Sets the most recently received captured image event details.
     * <p>
     * This method is valid for system internal use only.
     * </p>
     *
     * @param imageCapturedEvent image captured event
     */
    public void setImageCapturedEvent(ImageCapturedEvent imageCapturedEvent) {
        this.imageCapturedEvent = imageCapturedEvent;
    }
}
