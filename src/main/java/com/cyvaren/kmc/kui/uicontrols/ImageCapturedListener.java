package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of each image the view captures.
 */
public interface ImageCapturedListener {
    void onImageCaptured(ImageCapturedEvent event);
}
