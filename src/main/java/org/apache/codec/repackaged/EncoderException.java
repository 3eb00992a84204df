package org.apache.codec.repackaged;

/**
 * Thrown when an encoder cannot encode its input.
 */
public class EncoderException extends Exception {

    public EncoderException(String message) {
        super(message);
    }
}
