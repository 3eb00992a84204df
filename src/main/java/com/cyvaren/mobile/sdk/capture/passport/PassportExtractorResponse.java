/*
 * Binds the generic response to Passport, so the extractor and the extract screen pass a concrete
 * Serializable type.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Passport;

/**
 * The passport extracted, or the server's error.
 */
public class PassportExtractorResponse extends ExtractorResponse<Passport> {
    public PassportExtractorResponse(Passport result, ExceptionResponse exceptionResponse) {
        super(result, exceptionResponse);
    }
}
