package com.valsaro.tmoid.helperlib.impl.exception;

/**
 * For all communication exceptions or errors.
 */
public class CommunicationException extends IAMException {

    public CommunicationException() {
    }

    public CommunicationException(Throwable th) {
        super(th);
    }

}
