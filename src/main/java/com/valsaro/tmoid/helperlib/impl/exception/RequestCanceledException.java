package com.valsaro.tmoid.helperlib.impl.exception;

/**
 * If the caller cancels the request before it completes.
 */
public class RequestCanceledException extends IAMException {

    public RequestCanceledException() {
    }

    public RequestCanceledException(Throwable throwable) {
        super(throwable);
    }

}
