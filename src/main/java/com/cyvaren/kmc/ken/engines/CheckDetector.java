package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;

import javax.inject.Inject;

/**
 * The check detector: the page detector's combined GPU edge detection, searching the target frame
 * of the check settings (a check's aspect ratio, padding and centre); null when no check is found.
 */
public class CheckDetector implements ICheckDetector {
	private final DocumentDetector detector;

	@Inject
	public CheckDetector() {
		detector = new DocumentDetector();
	}

	@Override
	public DetectionResult detect(CheckDetectionSettings settings, Bitmap bitmap) {
		return detector.detect(DocumentDetector.asDocumentSettings(settings == null ? new CheckDetectionSettings() : settings), bitmap);
	}

	@Override
	public DetectionResult detect(CheckDetectionSettings settings, byte[] data, int width, int height) {
		return detector.detect(DocumentDetector.asDocumentSettings(settings == null ? new CheckDetectionSettings() : settings), data, width, height);
	}

	@Override
	public void destroy() {
		detector.destroy();
	}
}
