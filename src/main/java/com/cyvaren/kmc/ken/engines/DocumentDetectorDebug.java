package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.gpu.GPUStrategy;

import javax.inject.Inject;

/**
 * The page detector of the debug capture controller, which also shows what its GPU strategy
 * rendered (getGpuDocumentDetector().getBitmap).
 */
public class DocumentDetectorDebug extends DocumentDetector {

	@Inject
	public DocumentDetectorDebug() {
	}

	public GPUStrategy getGpuDocumentDetector() {
		return strategy;
	}
}
