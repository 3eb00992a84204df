/*
 * Capture criteria shared by the document, check and passport experiences. By default stability
 * checking is on with a threshold of 90, and pitch and roll are limited to 15 degrees. Subclasses
 * supply the detection settings. An experience uses the package-private copy constructor to
 * snapshot the caller's criteria, so later setter calls leave it unchanged.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.DetectionSettings;

/**
 * When a capture experience captures: the stability the device must hold (0-100) and how far it
 * may be tilted (pitch and roll, in degrees); each kind of document adds its detection settings.
 */
public abstract class DocumentBaseCaptureExperienceCriteriaHolder {
    private boolean stabilityThresholdEnabled = true;
    private int stabilityThreshold = 90;
    private int pitchThreshold = 15;
    private int rollThreshold = 15;

    public DocumentBaseCaptureExperienceCriteriaHolder() {
    }

    /**
     * Copies the four base fields only; fields declared by subclasses are not touched here.
     */
    DocumentBaseCaptureExperienceCriteriaHolder(DocumentBaseCaptureExperienceCriteriaHolder criteria) {
        stabilityThresholdEnabled = criteria.stabilityThresholdEnabled;
        stabilityThreshold = criteria.stabilityThreshold;
        pitchThreshold = criteria.pitchThreshold;
        rollThreshold = criteria.rollThreshold;
    }

    public boolean isStabilityThresholdEnabled() {
        return stabilityThresholdEnabled;
    }

    public void setStabilityThresholdEnabled(boolean enabled) {
        stabilityThresholdEnabled = enabled;
    }

    public int getStabilityThreshold() {
        return stabilityThreshold;
    }

    /**
     * No range check happens here or in the other setters. start passes these values unchanged to
     * the capture settings.
     */
    public void setStabilityThreshold(int threshold) {
        stabilityThreshold = threshold;
    }

    public int getPitchThreshold() {
        return pitchThreshold;
    }

    public void setPitchThreshold(int threshold) {
        pitchThreshold = threshold;
    }

    public int getRollThreshold() {
        return rollThreshold;
    }

    public void setRollThreshold(int threshold) {
        rollThreshold = threshold;
    }

    /**
     * Read once, by start, and handed to the capture controller.
     */
    abstract DetectionSettings getDetectionSettingsInternal();
}
