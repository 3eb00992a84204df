package com.cyvaren.mobile.sdk.capture.extraction;

/**
 * The outcome of an extraction: the deserialized result, or the server's exception response.
 */
public class ExtractorResponse<T> implements java.io.Serializable {
    private final T result;
    private final ExceptionResponse exceptionResponse;

    public ExtractorResponse(T result, ExceptionResponse exceptionResponse) {
        this.result = result;
        this.exceptionResponse = exceptionResponse;
    }

    public T getResult() {
        return result;
    }

    public ExceptionResponse getExceptionResponse() {
        return exceptionResponse;
    }
}
