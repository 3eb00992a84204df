package com.cyvaren.kmc.kut.utilities.appstats.type;

/**
 * The kind of SDK object whose statistics a client records.
 */
public enum AppStatsInstanceType {
    INST_TYPE_IMAGE_CAPTURE
}
