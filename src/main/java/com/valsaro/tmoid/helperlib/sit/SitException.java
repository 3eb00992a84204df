/*
 * Base failure type for SIT requests, built from either a message or a cause, with no state of its
 * own beyond IAMException.
 */
package com.valsaro.tmoid.helperlib.sit;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

/**
 * Base of the SIT request failures.
 */
public class SitException extends IAMException {

    public SitException(String message) {
        super(message);
    }

    public SitException(Throwable cause) {
        super(cause);
    }
}
