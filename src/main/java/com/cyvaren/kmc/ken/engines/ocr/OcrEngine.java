package com.cyvaren.kmc.ken.engines.ocr;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

/**
 * Reads the text of an image on a background thread and tells the listener: succeeded with the
 * text (empty when the image holds none), or failed because the image has no bitmap or the
 * recognizer broke down.
 */
public class OcrEngine {

    private final TextRecognizer recognizer = new TextRecognizer();

    public void recognize(final Image image, final OcrEventListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (image == null || image.getImageBitmap() == null) {
                    listener.ocrFailed(new OcrFailureData(image, ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION));
                    return;
                }
                String text;
                try {
                    text = recognizer.recognize(image.getImageBitmap());
                } catch (RuntimeException e) {
                    listener.ocrFailed(new OcrFailureData(image, ErrorInfo.KMC_GN_INTERNAL_ERROR));
                    return;
                }
                listener.ocrSucceeded(new OcrResultData(image, text == null ? "" : text));
            }
        }, "OcrEngine").start();
    }
}
