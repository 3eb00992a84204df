/*
 * Listener that receives an AppStatsWritetoFileEvent with the outcome and the record count.
 */
package com.cyvaren.kmc.kut.utilities.appstats;

import java.util.EventListener;

public interface AppStatsWriteFileListener extends EventListener {
    void writeFileStatusEvent(AppStatsWritetoFileEvent event);
}
