package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of each autofocus result.
 */
public interface AutoFocusResultListener {
    void onAutoFocus(AutoFocusResultEvent event);
}
