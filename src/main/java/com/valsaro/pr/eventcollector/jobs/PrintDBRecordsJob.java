/*
 * Logs every stored event row for inspection, and only when ConnectionSdk reports debug mode. It
 * reads through the database passed to its constructor, not the inherited db field.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.connectionsdk.sdk.ConnectionSdk;
import com.valsaro.pr.eventcollector.EventCollectorDatabase;
import com.valsaro.pr.eventcollector.models.EventReference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrintDBRecordsJob extends Job {

    /**
     * The "HH:mm:ss dd" pattern gives the time of day followed by the day of the month.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss dd");
    private EventCollectorDatabase database;

    public PrintDBRecordsJob(EventCollectorDatabase database) {
        this.database = database;
        this.name = "PrintDBRecordsJob";
        this.jobId = Job.PRINT_EVENTS_JOB;
    }

    @Override
    public void runJob() {

        if (ConnectionSdk.getDebug()) {
            try {
                if (database != null) {
                    List<EventReference> events = database.getEventDao().selectAllEvents();
                    for (EventReference event : events) {
                        // The widths pad without cutting: the id is padded to 5 characters, the
                        // name to 25 and the JSON to at least 20.
                        TmoLog.d(String.format("record id: %5d insertTime: %s eventName: %25s event: %20s", event.id, dateFormat.format(new Date(event.insertTime)), event.eventName, event.jsonStr));
                    }
                }
            } catch (Exception e) {
                TmoLog.e(e);
            }
        }
    }
}
