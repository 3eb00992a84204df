/*
 * Edge-detection strategy using a lazily built renderer around ForcedEdgeDetector; each frame is
 * rendered with the given settings and the renderer's bounds are returned.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import javax.inject.Inject;

public class GPUStrategyForcedEdgeDetection extends GPUStrategyEdgeDetection {

	private GPUImageRenderer forcedDetector = null;

	@Inject
	GPUStrategyForcedEdgeDetection(IGPUImageHolder imageHolder) {
		super(imageHolder);
	}

	@Override
	public void setRotation(Rotation rotation) {
		super.setRotation(rotation);
		// No-op on the renderer until the first frame creates it, which then copies the stored
		// value.
		if (forcedDetector != null)
			forcedDetector.setRotation(rotation);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
		if (forcedDetector != null)
			forcedDetector.setScaleType(scaleType);
	}

	@Override
	public float[] handleData(byte[] data, int width, int height, DocumentDetectionSettings settings) {
		if (forcedDetector == null) {
			forcedDetector = new GPUImageRenderer(new ForcedEdgeDetector());
			forcedDetector.setRotation(getRotation());
			forcedDetector.setScaleType(getScaleType());
		}
		// Settings are set before rendering each frame, so the returned bounds use this call's
		// settings.
		forcedDetector.setSettings(settings);
		super.handleData(data, width, height, forcedDetector);
		return forcedDetector.getBounds();
	}

	@Override
	public void destroy() {
		if (forcedDetector != null) {
			// The renderer is released before the holder.
			forcedDetector.destroy();
			forcedDetector = null;
		}
		super.destroy();
	}
}
