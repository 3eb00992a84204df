package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.DetectionSettings;

/**
 * Finds a document in a still image or a preview frame.
 */
public interface IDocumentDetector<S extends DetectionSettings, R extends DetectionResult> {
    /**
     * The document found in the bitmap, or null.
     */
    R detect(S settings, Bitmap bitmap);

    /**
     * The document found in an NV21 preview frame, or null.
     */
    R detect(S settings, byte[] data, int width, int height);

    void destroy();
}
