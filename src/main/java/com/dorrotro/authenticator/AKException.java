package com.dorrotro.authenticator;

/** An authenticator kernel can't be reached or refused to start. */
public class AKException extends Exception {
    public AKException(String message) {
        super(message);
    }

    public AKException(String message, Throwable cause) {
        super(message, cause);
    }
}
