package com.cyvaren.mobile.sdk.capture.extraction;

/**
 * Receives the response of an {@link Extractor}.
 */
public interface IExtractorListener {
    void onExtractionComplete(ExtractorResponse response);
}
