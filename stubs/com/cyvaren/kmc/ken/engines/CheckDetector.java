// Stand-in for the kmc native check detector: it finds no check (detect answers null).
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.CheckDetectionSettings;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;

import javax.inject.Inject;

public class CheckDetector implements ICheckDetector {

	@Inject
	public CheckDetector() {
	}

	@Override
	public DetectionResult detect(CheckDetectionSettings settings, Bitmap bitmap) {
		return null;
	}

	@Override
	public DetectionResult detect(CheckDetectionSettings settings, byte[] data, int width, int height) {
		return null;
	}

	@Override
	public void destroy() {
	}
}
