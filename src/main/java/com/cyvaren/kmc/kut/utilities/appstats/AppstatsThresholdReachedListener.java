/*
 * Listener that receives an AppStatsThresholdReachedEvent when records in memory reach the
 * threshold.
 */
package com.cyvaren.kmc.kut.utilities.appstats;

import java.util.EventListener;

public interface AppstatsThresholdReachedListener extends EventListener {
    void thresholdReached(AppStatsThresholdReachedEvent event);
}
