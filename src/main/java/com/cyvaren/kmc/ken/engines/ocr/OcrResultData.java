/*
 * Pairs an image with the text recognized from it; both are set once in the constructor and only
 * read back afterwards.
 */
package com.cyvaren.kmc.ken.engines.ocr;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * The text read from an image.
 */
public class OcrResultData {
    private final Image image;
    private final String text;

    public OcrResultData(Image image, String text) {
        this.image = image;
        this.text = text;
    }

    public Image getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
