package com.valsaro.tmoid.helperlib.impl.exception;

import com.valsaro.tmoid.sdk.AgentException;

/**
 * If any of the arguments passed to a IAMAgent API are invalid.
 */
public class InvalidArgumentException extends AgentException {

    public InvalidArgumentException() {
    }

    public InvalidArgumentException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidArgumentException(Throwable throwable) {
        super(throwable);
    }

    public InvalidArgumentException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

}
