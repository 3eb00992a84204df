/*
 * Deletes stored events that are older than each filter's max age. For every filter, the '*'
 * wildcard is replaced with the SQL '%' wildcard and a cutoff is computed as now minus maxAge. The
 * matching candidates are loaded and deleted in one call. The job sets its terminate-scheduling
 * flag when it is constructed.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.eventcollector.EventCollector;
import com.valsaro.pr.eventcollector.models.EventDao;
import com.valsaro.pr.eventcollector.models.EventReference;

import java.util.Arrays;
import java.util.List;

/**
 * Removes expired events
 */

public class RemoveExpiredEventsJob extends Job {
    private List<ExpiredEventFilter> filters;

    public RemoveExpiredEventsJob(List<ExpiredEventFilter> filters) {
        this.name = "RemoveExpiredEventsJob";
        this.jobId = Job.REMOVE_EVENTS_JOB;
        this.filters = filters;
        super.setTerminateScheduling(true);
    }

    public void runJob() {

        try {
            if (EventCollector.getDebug()) {
                TmoLog.d("Request Remove Expired Events.");
            }
            EventDao eventDao = db.getEventDao();
            for (ExpiredEventFilter filter : filters) {
                // For example, "app.*" becomes "app.%".
                String filterSQL = filter.filter.replace("*", "%");
                long maxAge = filter.maxAge;
                // For example, a maxAge of 86400000 ms gives a cutoff exactly one day before now.
                long oldestDate = System.currentTimeMillis() - maxAge;
                // The DAO call receives the pattern, the cutoff and 100 as its third argument.
                EventReference[] oldEvents = eventDao.loadRemovalCandidatesEvents(filterSQL, oldestDate, 100L);
                if (oldEvents.length > 0) {
                    eventDao.deleteEvents(Arrays.asList(oldEvents));
                }
            }

        } catch (Exception e) {
            // A null filter list, a null pattern or a database error stops the remaining filters
            // and is only logged.
            TmoLog.e(e);
        }
    }
}
