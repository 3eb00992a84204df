/*
 * Bridges barcode parsing to a native library that is loaded when the class initializes, with
 * strings turned into byte arrays by a shared codec. parse has native code fill a NativeResult,
 * then returns that result as a map when its error code is zero and otherwise throws with the
 * code. hasBarcode asks native code whether a configuration names a barcode type.
 */
package com.cyvaren.mobile.barcodeparser;

import java.util.Map;

public class BarcodeParser {

    private final Codec codec = new Utf8Codec();

    private native void nativeParse(byte[] barcodeData,
                                    byte[] barcodeType,
                                    NativeResult result);

    private native boolean nativeHasBarcode(byte[] barcodeType);

    public Map<String,String> parse(String barcode, String config) throws BarcodeParserException {
        NativeResult result = new NativeResult(codec);
        nativeParse(codec.encode(barcode),
                codec.encode(config),
                result);

        if (result.getErrorCode() == 0) {
            return result.asMap();
        } else {
            throw new BarcodeParserException(result.getErrorCode());
        }
    }

    public boolean hasBarcode(String config) {
        return nativeHasBarcode(codec.encode(config));
    }

    static {
        // Runs once at class initialization, so the native methods are bound before any parse or
        // hasBarcode call; if the library cannot be loaded, class initialization fails.
        System.loadLibrary("barcode_parser");
    }
}
