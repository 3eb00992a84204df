package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * A driver licence was found in the preview.
 */
public class LicenseFoundEvent extends EventObject {
    public LicenseFoundEvent(Object source) {
        super(source);
    }
}
