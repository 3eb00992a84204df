package com.valsaro.pr.connectionsdk.sdk.exception;

/**
 * The server answered with a code other than 200. The message is the response body, so
 * {@link #getServerErrorDescription(String)} can read the server's error from it.
 */
public class BadHttpResponseException extends ConnectionSdkException {

    private final int responseCode;

    public BadHttpResponseException(String body, int responseCode) {
        super(body);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
