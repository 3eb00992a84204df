package com.cyvaren.kmc.ken.engines.data;

/**
 * How a barcode's value is given: as read (text), or base 64 encoded binary data.
 */
public enum BarCodeDataFormat {
    UNKNOWN,
    BASE_64
}
