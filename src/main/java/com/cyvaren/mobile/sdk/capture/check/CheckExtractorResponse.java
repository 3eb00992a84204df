package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.extraction.FieldStore;

/**
 * The fields read from a check (amounts, MICR, payee…), or the server's error.
 */
public class CheckExtractorResponse extends ExtractorResponse<FieldStore> {
    public CheckExtractorResponse(FieldStore result, ExceptionResponse exceptionResponse) {
        super(result, exceptionResponse);
    }
}
