package com.cyvaren.mobile.sdk.overlay2;

/**
 * When a capture screen may capture: the stability the device must reach, how far it may be
 * tilted (pitch and roll, in degrees) and whether the document's orientation is checked.
 */
public class CaptureSettings {
    private boolean stabilityThresholdEnabled = true;
    private int stabilityThreshold = 90;
    private boolean orientationEnabled = true;
    private int pitchThreshold = 15;
    private int rollThreshold = 15;

    public boolean isStabilityThresholdEnabled() {
        return stabilityThresholdEnabled;
    }

    public void setStabilityThresholdEnabled(boolean enabled) {
        stabilityThresholdEnabled = enabled;
    }

    public int getStabilityThreshold() {
        return stabilityThreshold;
    }

    public void setStabilityThreshold(int threshold) {
        stabilityThreshold = threshold;
    }

    public boolean isOrientationEnabled() {
        return orientationEnabled;
    }

    public void setOrientationEnabled(boolean enabled) {
        orientationEnabled = enabled;
    }

    public int getPitchThreshold() {
        return pitchThreshold;
    }

    public void setPitchThreshold(int pitchThreshold) {
        this.pitchThreshold = pitchThreshold;
    }

    public int getRollThreshold() {
        return rollThreshold;
    }

    public void setRollThreshold(int rollThreshold) {
        this.rollThreshold = rollThreshold;
    }
}
