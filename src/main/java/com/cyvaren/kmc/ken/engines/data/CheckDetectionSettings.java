package com.cyvaren.kmc.ken.engines.data;

/**
 * Detection settings for a check (2.75 by 6.42 inches).
 */
public class CheckDetectionSettings extends DetectionSettings {
    public CheckDetectionSettings() {
        super(0.4286);
    }

    public CheckDetectionSettings(CheckDetectionSettings other) {
        super(other);
    }
}
