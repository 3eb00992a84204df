package com.valsaro.tmoid.helperlib.impl.exception;

import com.valsaro.tmoid.sdk.AgentException;

/**
 * Base of the helper library's and the REST layer's exceptions.
 */
public class IAMException extends AgentException {

    public IAMException() {
    }

    public IAMException(String message) {
        super(message);
    }

    public IAMException(Throwable cause) {
        super(cause);
    }

    public IAMException(String message, Throwable cause) {
        super(message, cause);
    }
}
