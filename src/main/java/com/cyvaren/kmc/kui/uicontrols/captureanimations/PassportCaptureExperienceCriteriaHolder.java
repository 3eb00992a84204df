package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.DetectionSettings;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;

/**
 * Class which allows setting or getting the passport capture operation's detection settings.
 */
public class PassportCaptureExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder {
    /**
     * The field starts with a fresh settings object, so the getter returns null only after
     * setDetectionSettings(null).
     */
    private PassportDetectionSettings passportDetectionSettings = new PassportDetectionSettings();

    /**
     * Default Public constructor.
     */
    public PassportCaptureExperienceCriteriaHolder() {
    }

    /**
     * Public copy constructor.
     *
     * @param criteria criteria to copy
     */
    public PassportCaptureExperienceCriteriaHolder(PassportCaptureExperienceCriteriaHolder criteria) {
        super(criteria);
        // A new PassportDetectionSettings is built from the source's settings, so this holder does
        // not share the source's reference.
        setDetectionSettings(new PassportDetectionSettings(criteria.getPassportDetectionSettings()));
    }

    /**
     * Sets the {@link PassportDetectionSettings} value for the current capture operation.
     *
     * @param detectionSettings passport detection settings
     */
    public void setDetectionSettings(PassportDetectionSettings detectionSettings) {
        // The reference is stored without a null check. Its getter is named
        // getPassportDetectionSettings, not getDetectionSettings.
        this.passportDetectionSettings = detectionSettings;
    }

    /**
     * The base class reads through this method. It returns the same object as
     * getPassportDetectionSettings.
     */
    @Override
    DetectionSettings getDetectionSettingsInternal() {
        return passportDetectionSettings;
    }

    /**
     * Returns a {@link PassportDetectionSettings} value which is used for the current capture operation.
     *
     * @return the detection settings that can be applied to the capture operation
     */
    public PassportDetectionSettings getPassportDetectionSettings() {
        return passportDetectionSettings;
    }
}
