/*
 * Image frames that feed themselves to a GPU edge-detection strategy and accept a maximum texture
 * size.
 */
package com.cyvaren.kmc.ken.engines.gpu;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.mobile.sdk.detection.ImageFrame;

public interface GPUFrame extends ImageFrame {
	float[] passTo(DocumentDetectionSettings settings, GPUStrategyEdgeDetection edgeDetection);
	void setMaxTextureSize(int firstSize);
}
