package com.valsaro.tmoid.sdk.impl.rest.exception;

import com.valsaro.tmoid.helperlib.impl.exception.IAMException;

/**
 * Another login is still running.
 */
public class LoginInProgressException extends IAMException {

    public LoginInProgressException() {
    }
}
