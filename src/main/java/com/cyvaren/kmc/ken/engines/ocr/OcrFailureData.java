/*
 * Pairs an image with the error that ended its text recognition; the constructor fixes both, and
 * the two getters hand them back unchanged.
 */
package com.cyvaren.kmc.ken.engines.ocr;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

/**
 * Why no text was read from an image.
 */
public class OcrFailureData {
    private final Image image;
    private final ErrorInfo error;

    public OcrFailureData(Image image, ErrorInfo error) {
        this.image = image;
        this.error = error;
    }

    public Image getImage() {
        return image;
    }

    public ErrorInfo getError() {
        return error;
    }
}
