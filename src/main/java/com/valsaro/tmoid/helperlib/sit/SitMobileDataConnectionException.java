/*
 * Signals a failed mobile data connection, with a fixed default message when none is given.
 */
package com.valsaro.tmoid.helperlib.sit;

public class SitMobileDataConnectionException extends SitException {
    public SitMobileDataConnectionException() {
        super("Mobile data connection failure!");
    }

    public SitMobileDataConnectionException(Throwable cause) {
        super(cause);
    }

    public SitMobileDataConnectionException(String message) {
        super(message);
    }

}
