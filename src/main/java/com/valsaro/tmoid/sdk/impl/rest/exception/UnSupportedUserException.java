package com.valsaro.tmoid.sdk.impl.rest.exception;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

/**
 * The server answered 203: this user must sign in on the web, at {@link #getUrl()}.
 */
public class UnSupportedUserException extends IAMException {

    private String url;

    public UnSupportedUserException(String message) {
        super(message);
    }

    public UnSupportedUserException(String message, String url) {
        super(message);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
