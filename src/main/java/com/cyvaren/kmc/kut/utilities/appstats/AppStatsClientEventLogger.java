package com.cyvaren.kmc.kut.utilities.appstats;

import com.cyvaren.kmc.kut.utilities.appstats.type.AppStatsEventIDType;

/**
 * Writes the records of one event; called only while app statistics are recording.
 */
public interface AppStatsClientEventLogger {
    void logEvent(AppStatsEventIDType eventID);
}
