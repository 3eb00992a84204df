// Stand-in for the kmc native passport (MRZ page) detector: it finds no passport (detect answers
// null).
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.PassportDetectionSettings;

import javax.inject.Inject;

public class PassportDetector implements IPassportDetector {

	@Inject
	public PassportDetector() {
	}

	@Override
	public DetectionResult detect(PassportDetectionSettings settings, Bitmap bitmap) {
		return null;
	}

	@Override
	public DetectionResult detect(PassportDetectionSettings settings, byte[] data, int width, int height) {
		return null;
	}

	@Override
	public void destroy() {
	}
}
