/*
 * Converts between strings and UTF-8 bytes for the native parser, passing null through unchanged
 * in both directions.
 */
package com.cyvaren.mobile.barcodeparser;

import java.nio.charset.StandardCharsets;

public class Utf8Codec implements Codec {

    @Override
    public byte[] encode(String value) {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String decode(byte[] value) {
        // Bytes that are not valid UTF-8 become replacement characters instead of raising an
        // exception.
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }
}
