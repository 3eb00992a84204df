package com.valsaro.tmoid.sdk.impl.rest.exception;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

/**
 * Another IAMException subtype offering only a no-argument constructor and a message constructor.
 */
public class NoDeviceAuthTokenException extends IAMException{
    public NoDeviceAuthTokenException() {
    }

    public NoDeviceAuthTokenException(String message) {
        super(message);
    }
}
