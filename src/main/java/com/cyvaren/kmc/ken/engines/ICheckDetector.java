package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;

/**
 * Finds a check.
 */
public interface ICheckDetector extends IDocumentDetector<CheckDetectionSettings, DetectionResult> {
}
