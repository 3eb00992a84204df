package com.cyvaren.kmc.kut.utilities.error;

/**
 * Unchecked: an argument the SDK cannot accept.
 */
public class IllegalArgumentException extends java.lang.IllegalArgumentException {
    public IllegalArgumentException(String message) {
        super(message);
    }
}
