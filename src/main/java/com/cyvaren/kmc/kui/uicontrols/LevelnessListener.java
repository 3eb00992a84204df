package com.cyvaren.kmc.kui.uicontrols;

/**
 * Told of each levelness reading while the preview runs.
 */
public interface LevelnessListener {
    void onLevelness(LevelnessEvent event);
}
