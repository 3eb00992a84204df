// Stand-in for the kmc native page detector's debug variant, which also exposes its GPU edge
// detector. Like DocumentDetector it finds nothing, and it has no GPU detector.
package com.cyvaren.kmc.ken.engines;

import com.cyvaren.kmc.ken.engines.gpu.GPUStrategy;

import javax.inject.Inject;

public class DocumentDetectorDebug extends DocumentDetector {

	@Inject
	public DocumentDetectorDebug() {
	}

	public GPUStrategy getGpuDocumentDetector() {
		return null;
	}
}
