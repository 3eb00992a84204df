package com.cyvaren.kmc.ken.engines.data;

/**
 * Detection settings for a document, by default a US letter page (8.5 by 11 inches).
 */
public class DocumentDetectionSettings extends DetectionSettings {
    public DocumentDetectionSettings() {
        super(0.7727);
    }

    public DocumentDetectionSettings(DocumentDetectionSettings other) {
        super(other);
    }
}
