/*
 * Extends AuthenticationException with an HTTP status code, which getResponseCode exposes and
 * toMsg appends to the parent's text.
 */
package com.valsaro.tmoid.sdk.impl.rest.exception;

public class BadHttpResponseException extends AuthenticationException {

    int responseCode;

    public BadHttpResponseException(int responseCode, Throwable cause) {
        super(cause);
        this.responseCode = responseCode;
    }

    public BadHttpResponseException(String message, int responseCode) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toMsg() {
        // For responseCode 404, the result is the parent's message followed by ",
        // responseCode=404".
        return super.toMsg() + ", responseCode=" + responseCode;
    }
}
