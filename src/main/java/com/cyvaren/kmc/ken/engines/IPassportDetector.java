package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;

/**
 * Finds a passport page.
 */
public interface IPassportDetector extends IDocumentDetector<PassportDetectionSettings, DetectionResult> {
}
