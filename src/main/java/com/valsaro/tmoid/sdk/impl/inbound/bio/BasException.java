/*
 * Defines BasException, an AuthenticationException subtype whose four constructors pass message
 * and cause straight to the parent, so callers can catch it as itself or as
 * AuthenticationException.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio;

import com.valsaro.tmoid.sdk.impl.rest.exception.AuthenticationException;

public class BasException extends AuthenticationException {
    public BasException() {
    }

    public BasException(String msg) {
        super(msg);
    }

    public BasException(Throwable throwable) {
        super(throwable);
    }

    public BasException(String msg, Throwable throwable) {
        super(msg, throwable);
    }
}
