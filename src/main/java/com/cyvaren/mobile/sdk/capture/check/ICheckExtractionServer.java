/*
 * Marks the extraction services that CheckExtractor can be given for checks.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.extraction.ExtractionService;

public interface ICheckExtractionServer extends ExtractionService {
}
