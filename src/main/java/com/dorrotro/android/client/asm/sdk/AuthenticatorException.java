/*
 * Checked exception for authenticator failures that also carries a StatusCode.
 */
package com.dorrotro.android.client.asm.sdk;

public class AuthenticatorException extends Exception {

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public enum StatusCode {
        FAILURE,
        AUTHENTICATOR_DISCONNECTED,
    };

    /**
     * Stays FAILURE unless the StatusCode constructor is used; that constructor also passes the
     * code's name as the message.
     */
    private StatusCode statusCode = StatusCode.FAILURE;

    public AuthenticatorException() {
    }

    public AuthenticatorException(String message) {
        super(message);
    }

    public AuthenticatorException(Throwable cause) {
        super(cause);
    }

    public AuthenticatorException(String message, Throwable cause) {
        super(message, cause);
    }

    public AuthenticatorException(StatusCode statusCode) {
        super(statusCode.toString());
        this.statusCode = statusCode;
    }

}
