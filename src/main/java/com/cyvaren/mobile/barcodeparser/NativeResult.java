package com.cyvaren.mobile.barcodeparser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Filled by the native parser: an error code, and the parsed fields as byte pairs in the codec's
 * encoding.
 */
public class NativeResult {

    private final Codec codec;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private int errorCode;

    public NativeResult(Codec codec) {
        this.codec = codec;
    }

    /**
     * Called from native code for each parsed field.
     */
    public void addField(byte[] name, byte[] value) {
        fields.put(codec.decode(name), codec.decode(value));
    }

    /**
     * Called from native code; zero is success.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, String> asMap() {
        return fields;
    }
}
