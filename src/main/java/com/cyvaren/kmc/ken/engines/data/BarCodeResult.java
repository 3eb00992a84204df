package com.cyvaren.kmc.ken.engines.data;

/**
 * A barcode read from an image: its value and the form the value is given in.
 */
public class BarCodeResult {
    private String value;
    private final BarCodeDataFormat dataFormat;

    public BarCodeResult(String value, BarCodeDataFormat dataFormat) {
        this.value = value;
        this.dataFormat = dataFormat;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public BarCodeDataFormat getDataFormat() {
        return dataFormat;
    }
}
