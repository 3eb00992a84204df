/*
 * Fixes the Deserializer target to ExceptionResponse, adding no methods of its own.
 */
package com.cyvaren.mobile.sdk.extraction;

import com.cyvaren.mobile.sdk.capture.extraction.ExceptionResponse;

public interface ExceptionResponseDeserializer extends Deserializer<ExceptionResponse> {
}
