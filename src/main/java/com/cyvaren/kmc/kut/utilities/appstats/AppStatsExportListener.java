/*
 * Listener that receives an AppStatsExportEvent with the outcome of an export.
 */
package com.cyvaren.kmc.kut.utilities.appstats;

import java.util.EventListener;

public interface AppStatsExportListener extends EventListener {
    void exportStatusEvent(AppStatsExportEvent event);
}
