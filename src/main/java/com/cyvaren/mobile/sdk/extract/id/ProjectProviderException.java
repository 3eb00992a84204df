package com.cyvaren.mobile.sdk.extract.id;

/**
 * A project could not be had from the server or the cache.
 */
public class ProjectProviderException extends RuntimeException {

    public ProjectProviderException(String message) {
        super(message);
    }

    public ProjectProviderException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
