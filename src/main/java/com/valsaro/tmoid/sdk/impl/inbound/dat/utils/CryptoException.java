package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

import com.valsaro.tmoid.sdk.AgentException;

/**
 * A key, cipher or token could not be made or read.
 */
public class CryptoException extends AgentException {

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
