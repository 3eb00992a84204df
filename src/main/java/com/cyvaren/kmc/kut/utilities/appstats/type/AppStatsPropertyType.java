package com.cyvaren.kmc.kut.utilities.appstats.type;

/**
 * The properties whose changes are recorded.
 */
public enum AppStatsPropertyType {
    PROP_TYPE_LEVEL_PITCH_THRESHOLD,
    PROP_TYPE_STABILITY_THRESHOLD,
    PROP_PAGE_DETECT_MODE,
    PROP_CONTINUOUS_CAPTURE_MODE,
    PROP_TYPE_LEVEL_ROLL_THRESHOLD
}
