/*
 * An AgentException subtype with no message or cause; only its type is distinct.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat.exception;

import com.valsaro.tmoid.sdk.AgentException;

public class NoFcmException extends AgentException {

    public NoFcmException() {
    }
}
