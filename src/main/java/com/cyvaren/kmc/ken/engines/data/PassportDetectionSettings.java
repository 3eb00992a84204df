package com.cyvaren.kmc.ken.engines.data;

/**
 * Detection settings for a passport page (88 by 125 mm).
 */
public class PassportDetectionSettings extends DetectionSettings {
    public PassportDetectionSettings() {
        super(0.7042);
    }

    public PassportDetectionSettings(PassportDetectionSettings other) {
        super(other);
    }
}
