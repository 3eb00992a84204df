package com.cyvaren.kmc.kut.utilities.appstats;

import java.util.EventObject;

/**
 * The records kept in memory reached the threshold; the app may write them to the data store.
 */
public class AppStatsThresholdReachedEvent extends EventObject {
    private final int recordCount;

    public AppStatsThresholdReachedEvent(Object source, int recordCount) {
        super(source);
        this.recordCount = recordCount;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
