/*
 * Strategy that measures focus: each frame is rendered by a lazily created FocusFactorRenderer,
 * configured per call, and the integer focus factors are returned.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import android.graphics.Rect;

import javax.inject.Inject;

public class GPUStrategyFocusFactorDetection extends GPUStrategy {
	private FocusFactorRenderer focusDetector = null;

	@Inject
	GPUStrategyFocusFactorDetection(IGPUImageHolder imageHolder) {
		super(imageHolder);
	}

	@Override
	public void setRotation(Rotation rotation) {
		super.setRotation(rotation);
		// Kept in sync only once the renderer exists; before that the value is applied at
		// creation.
		if (focusDetector != null)
			focusDetector.setRotation(rotation);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		super.setScaleType(scaleType);
		if (focusDetector != null)
			focusDetector.setScaleType(scaleType);
	}

	public int[] handleFocus(byte[] data, int width, int height, Rect padding, boolean laplacian,
			boolean dev) {
		if (focusDetector == null) {
			focusDetector = new FocusFactorRenderer();
			focusDetector.setRotation(getRotation());
			focusDetector.setScaleType(getScaleType());
		}
		// Padding and the two flags are reapplied on every call, so each frame uses the latest
		// values.
		focusDetector.configure(padding, laplacian, dev);
		super.handleData(data, width, height, focusDetector);
		return focusDetector.getFocusFactors();
	}

	@Override
	public void destroy() {
		if (focusDetector != null) {
			focusDetector.destroy();
			focusDetector = null;
		}
		super.destroy();
	}
}
