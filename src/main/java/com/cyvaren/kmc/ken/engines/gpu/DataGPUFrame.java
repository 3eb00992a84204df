/*
 * Wraps a raw byte frame and its size so a GPU edge-detection strategy can process it into a float
 * array.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.mobile.sdk.frame.DataFrame;

public class DataGPUFrame extends DataFrame implements GPUFrame {

	public DataGPUFrame(byte[] data, int format, int width, int height) {
		super(data, format, width, height);
	}

	@Override
	public float[] passTo(DocumentDetectionSettings settings, GPUStrategyEdgeDetection strategy) {
		// Hands the stored bytes and dimensions straight to the strategy.
		return strategy.handleData(_data, _width, _height, settings);
	}

	@Override
	public void setMaxTextureSize(int size) {
	}

	@Override
	public int getWidth() {
		return _width;
	}

	@Override
	public int getHeight() {
		return _height;
	}

}
