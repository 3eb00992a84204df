package com.cyvaren.kmc.kut.utilities.appstats.type;

/**
 * What a record does in the data store.
 */
public enum AppStatsDsOpType {
    APP_STATS_DS_INSERT,
    APP_STATS_DS_UPDATE
}
