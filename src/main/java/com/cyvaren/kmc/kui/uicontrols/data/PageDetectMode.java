package com.cyvaren.kmc.kui.uicontrols.data;

/**
 * Page detection during capture: off, on while the device is stable and focused (AUTOMATIC), or
 * on every frame (CONTINUOUS).
 */
public enum PageDetectMode {
    OFF,
    AUTOMATIC,
    CONTINUOUS
}
