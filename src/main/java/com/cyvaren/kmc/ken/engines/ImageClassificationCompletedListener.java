package com.cyvaren.kmc.ken.engines;

/**
 * Receives the end of an image classification.
 */
public interface ImageClassificationCompletedListener {
    void onImageClassified(ImageClassificationCompleteEvent event);
}
