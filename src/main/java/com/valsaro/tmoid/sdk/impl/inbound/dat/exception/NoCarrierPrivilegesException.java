/*
 * An AgentException subtype that sets no message and no cause.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat.exception;

import com.valsaro.tmoid.sdk.AgentException;

public class NoCarrierPrivilegesException extends AgentException {

    public NoCarrierPrivilegesException() {
    }
}
