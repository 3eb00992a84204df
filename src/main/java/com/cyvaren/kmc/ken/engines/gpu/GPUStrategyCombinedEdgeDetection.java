/*
 * Edge-detection strategy that runs frames through a lazily created renderer wrapping
 * CombinedEdgeDetector and returns that renderer's bounds.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import javax.inject.Inject;

public class GPUStrategyCombinedEdgeDetection extends GPUStrategyEdgeDetection {

	private GPUImageRenderer combinedDetector = null;

	@Inject
	GPUStrategyCombinedEdgeDetection(IGPUImageHolder imageHolder) {
		super(imageHolder);
	}

	@Override
	public void setRotation(Rotation rotation) {
		super.setRotation(rotation);
		// Before the first frame there is no renderer; it copies the stored value when created.
		if (combinedDetector != null)
			combinedDetector.setRotation(rotation);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
		if (combinedDetector != null)
			combinedDetector.setScaleType(scaleType);
	}

	@Override
	public float[] handleData(byte[] data, int width, int height, DocumentDetectionSettings settings) {
		// First call builds the renderer and seeds it with the rotation and scale type set so far.
		if (combinedDetector == null) {
			combinedDetector = new GPUImageRenderer(new CombinedEdgeDetector());
			combinedDetector.setRotation(getRotation());
			combinedDetector.setScaleType(getScaleType());
		}
		combinedDetector.setSettings(settings);
		super.handleData(data, width, height, combinedDetector);
		// Read after rendering so the bounds reflect this frame and settings.
		return combinedDetector.getBounds();
	}

	@Override
	public void destroy() {
		if (combinedDetector != null) {
			combinedDetector.destroy();
			combinedDetector = null;
		}
		super.destroy();
	}
}
