package com.cyvaren.kmc.kui.uicontrols.data;

/**
 * Page detection on preview frames: off, when the device is stable and focused, or on every frame.
 */
public enum PageDetectMode {
    OFF, AUTOMATIC, CONTINUOUS
}
