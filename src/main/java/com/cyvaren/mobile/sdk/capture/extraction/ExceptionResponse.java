package com.cyvaren.mobile.sdk.capture.extraction;

/**
 * The error a server (or the on-device extractor) reported for an extraction.
 */
public interface ExceptionResponse {
    String exceptionMessage();

    String exceptionType();

    String message();

    String stackTrace();

    ExceptionResponse innerException();
}
