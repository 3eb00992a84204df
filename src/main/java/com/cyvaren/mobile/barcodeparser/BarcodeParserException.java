package com.cyvaren.mobile.barcodeparser;

/**
 * The native parser answered with a non-zero error code.
 */
public class BarcodeParserException extends Exception {

    private final int errorCode;

    public BarcodeParserException(int errorCode) {
        super("Barcode parser error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
