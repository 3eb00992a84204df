package com.valsaro.tmoid.sdk.impl.rest.exception;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

/**
 * The device has no network connection.
 */
public class NoNetworkException extends IAMException {

    public NoNetworkException() {
    }
}
