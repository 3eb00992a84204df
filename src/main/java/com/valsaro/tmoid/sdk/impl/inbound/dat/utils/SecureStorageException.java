/*
 * Checked exception through which SecureStorage reports keystore, cipher and storage failures,
 * usually wrapping the original cause.
 */
package com.valsaro.tmoid.sdk.impl.inbound.dat.utils;

public class SecureStorageException extends Exception{
    public SecureStorageException() {
    }

    public SecureStorageException(String detailMessage) {
        super(detailMessage);
    }

    public SecureStorageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SecureStorageException(Throwable throwable) {
        super(throwable);
    }
}
