package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.DetectionSettings;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

/**
 * Class which allows setting or getting the document capture operation's detection settings.
 */
public class DocumentCaptureExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder {
    private DocumentDetectionSettings detectionSettings = new DocumentDetectionSettings();

    /**
     * Default Public constructor.
     */
    public DocumentCaptureExperienceCriteriaHolder() {
    }

    /**
     * A copy constructor.
     *
     * @param criteria criteria to copy
     */
    DocumentCaptureExperienceCriteriaHolder(DocumentCaptureExperienceCriteriaHolder criteria) {
        super(criteria);
        // A new DocumentDetectionSettings is built from the source's settings, so this holder does
        // not share the source's settings reference.
        setDetectionSettings(new DocumentDetectionSettings(criteria.getDetectionSettings()));
    }

    /**
     * Sets the {@link DocumentDetectionSettings} value for the current capture operation.
     *
     * @param detectionSettings document detection settings
     */
    public void setDetectionSettings(DocumentDetectionSettings detectionSettings) {
        // The reference is stored as given, with no null check. Later edits to the caller's object
        // show up in this holder.
        this.detectionSettings = detectionSettings;
    }

    /**
     * Returns a {@link DocumentDetectionSettings} value which is used for the current capture operation.
     *
     * @return the detection settings that can be applied to the capture operation
     */
    public DocumentDetectionSettings getDetectionSettings() {
        return detectionSettings;
    }

    /**
     * The base class reads settings through this method. It returns the same object as
     * getDetectionSettings, so setDetectionSettings changes what the base class sees.
     */
    @Override
    DetectionSettings getDetectionSettingsInternal() {
        return detectionSettings;
    }
}
