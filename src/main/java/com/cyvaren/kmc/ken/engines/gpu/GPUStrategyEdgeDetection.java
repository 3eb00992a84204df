package com.cyvaren.kmc.ken.engines.gpu;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

/**
 * A GPU strategy that finds a document's edges in a frame.
 */
public abstract class GPUStrategyEdgeDetection extends GPUStrategy {
    GPUStrategyEdgeDetection(IGPUImageHolder imageHolder) {
        super(imageHolder);
    }

    /** The document's four corners (x,y pairs in frame pixels) in an NV21 frame, or null. */
    public abstract float[] handleData(byte[] data, int width, int height, DocumentDetectionSettings settings);
}
