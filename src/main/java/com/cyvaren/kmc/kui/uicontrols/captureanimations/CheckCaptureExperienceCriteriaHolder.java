/*
 * Adds check-specific detection settings to the shared capture criteria held by the base class,
 * and hands those settings to the base class as its detection settings.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.DetectionSettings;

public class CheckCaptureExperienceCriteriaHolder extends DocumentBaseCaptureExperienceCriteriaHolder
{
    private CheckDetectionSettings checkDetectionSettings = new CheckDetectionSettings();

    public CheckCaptureExperienceCriteriaHolder()
    {

    }

    /**
     * The base copies the shared criteria first; a new settings object is then built from the
     * source's settings, so the two holders never hold the same settings instance.
     */
    CheckCaptureExperienceCriteriaHolder(CheckCaptureExperienceCriteriaHolder holder)
    {
        super(holder);
        setCheckDetectionSettings(new CheckDetectionSettings(holder.getCheckDetectionSettings()));
    }

    public void setCheckDetectionSettings(CheckDetectionSettings checkDetectionSettings)
    {
        this.checkDetectionSettings = checkDetectionSettings;
    }

    public CheckDetectionSettings getCheckDetectionSettings()
    {
        return checkDetectionSettings;
    }

    /**
     * Returns whatever settings the setter last stored, so replacing them also changes what the
     * base class reads.
     */
    @Override
    DetectionSettings getDetectionSettingsInternal() {
        return checkDetectionSettings;
    }
}
