package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * A barcode was found in the preview.
 */
public class BarCodeFoundEvent extends EventObject {
    public BarCodeFoundEvent(Object source) {
        super(source);
    }
}
