/*
 * The SDK's authentication failure type, built on IAMException. Each of its four constructors
 * passes its message and cause straight to the matching superclass constructor.
 */
package com.valsaro.tmoid.sdk.impl.rest.exception;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

public class AuthenticationException extends IAMException {

    public AuthenticationException() {
    }

    public AuthenticationException(String message) {
        super(message);
    }

    public AuthenticationException(Throwable cause) {
        super(cause);
    }

    public AuthenticationException(String message, Throwable cause) {
        super(message, cause);
    }
}
