package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of each stability reading while the preview runs.
 */
public interface StabilityDelayListener {
    void onStabilityDelay(StabilityDelayEvent event);
}
