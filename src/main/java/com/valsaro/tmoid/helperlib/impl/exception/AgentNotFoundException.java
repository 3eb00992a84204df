package com.valsaro.tmoid.helperlib.impl.exception;

/**
 * If the device does not have T-Mobile Authenticator client installed.
 */
public class AgentNotFoundException extends IAMException {

    public AgentNotFoundException() {
    }

    public AgentNotFoundException(Throwable throwable) {
        super(throwable);
    }

}
