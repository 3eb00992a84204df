package com.cyvaren.mobile.sdk.capture.processing;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Processes a captured image and hands the result to the listener.
 */
public interface IImageProcessor {
    void processImage(Image image, IImageProcessorListener listener);
}
