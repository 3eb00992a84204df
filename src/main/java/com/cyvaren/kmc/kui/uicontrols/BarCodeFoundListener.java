package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told when a barcode was found in the preview.
 */
public interface BarCodeFoundListener {
    void barCodeFound(BarCodeFoundEvent event);
}
