package com.valsaro.tmoid.helperlib.impl.exception;

/**
 * The helper service could not be bound.
 */
public class AgentConnectionException extends IAMException {

    public AgentConnectionException() {
    }
}
