package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of the luminance of each preview frame.
 */
public interface TorchLuminanceListener {
    void onTorchLuminance(TorchLuminanceEvent event);
}
