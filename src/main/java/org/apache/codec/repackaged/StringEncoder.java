package org.apache.codec.repackaged;

/**
 * String-to-string encoder. Failures are reported as EncoderException.
 */
public interface StringEncoder {

    /**
     * Encodes a string into its encoded form.
     *
     * @param source
     *            A string to encode.
     *
     * @return The encoded form of the String
     *
     * @throws EncoderException
     *             Thrown if the Encoder encounters a problem during encode.
     */
     String encode(String source) throws EncoderException;
}
