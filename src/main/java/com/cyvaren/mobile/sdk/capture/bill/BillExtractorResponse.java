/*
 * Response of a bill extraction, holding the extracted Bill and the server's exception response as
 * passed to the base class.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;
import com.cyvaren.mobile.sdk.capture.extraction.ExtractorResponse;
import com.cyvaren.mobile.sdk.capture.model.Bill;

/**
 * The bill extracted, or the server's error.
 */
public class BillExtractorResponse extends ExtractorResponse<Bill> {
    public BillExtractorResponse(Bill result, ExceptionResponse exceptionResponse) {
        super(result, exceptionResponse);
    }
}
