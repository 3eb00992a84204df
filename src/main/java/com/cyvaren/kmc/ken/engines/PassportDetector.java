package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;
import com.cyvaren.kmc.ken.engines.gpu.GPUStrategyForcedEdgeDetection_Factory;

import dagger.internal.MembersInjectors;

import javax.inject.Inject;

/**
 * The passport (MRZ page) detector: the forced GPU edge detection (Bernsen's local threshold
 * alone), as the data page lies in an open booklet, against a facing page of the same paper, and
 * shows itself by its print rather than by a colour edge. It searches the target frame of the
 * passport settings; null when no page is found.
 */
public class PassportDetector implements IPassportDetector {
	private final DocumentDetector detector;

	@Inject
	public PassportDetector() {
		detector = new DocumentDetector(GPUStrategyForcedEdgeDetection_Factory.create(MembersInjectors.noOp(), DocumentDetector.imageHolders()).get());
	}

	@Override
	public DetectionResult detect(PassportDetectionSettings settings, Bitmap bitmap) {
		return detector.detect(DocumentDetector.asDocumentSettings(settings == null ? new PassportDetectionSettings() : settings), bitmap);
	}

	@Override
	public DetectionResult detect(PassportDetectionSettings settings, byte[] data, int width, int height) {
		return detector.detect(DocumentDetector.asDocumentSettings(settings == null ? new PassportDetectionSettings() : settings), data, width, height);
	}

	@Override
	public void destroy() {
		detector.destroy();
	}
}
