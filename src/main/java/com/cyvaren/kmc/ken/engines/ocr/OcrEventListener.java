package com.cyvaren.kmc.ken.engines.ocr;

/**
 * Receives the end of a text recognition.
 */
public interface OcrEventListener {
    void ocrSucceeded(OcrResultData result);

    void ocrFailed(OcrFailureData failure);
}
