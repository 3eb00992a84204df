/*
 * Thrown as an AgentException with no message or cause set.
 */
package com.valsaro.tmoid.sdk.impl.inbound.bio.exception;

import com.valsaro.tmoid.sdk.AgentException;

public class BioNotEnrolledException extends AgentException {

    public BioNotEnrolledException() {
    }
}
