package com.cyvaren.mobile.barcodeparser;

/**
 * Turns the strings passed to the native parser into bytes, and its answers back into strings.
 */
public interface Codec {
    byte[] encode(String value);

    String decode(byte[] value);
}
