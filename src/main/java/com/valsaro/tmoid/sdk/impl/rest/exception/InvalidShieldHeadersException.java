package com.valsaro.tmoid.sdk.impl.rest.exception;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

/**
 * An IAMException subtype with only a no-argument constructor and a message constructor, so it
 * cannot carry a cause.
 */
public class InvalidShieldHeadersException extends IAMException {
    public InvalidShieldHeadersException() {
    }

    public InvalidShieldHeadersException(String message) {
        super(message);
    }
}
