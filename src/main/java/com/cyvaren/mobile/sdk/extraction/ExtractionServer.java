package com.cyvaren.mobile.sdk.extraction;

/**
 * The extraction service the capture module binds for the configured extraction type.
 */
public interface ExtractionServer extends ExtractionService {
}
