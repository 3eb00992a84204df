/*
 * Stores one event that arrives as a ready JSON string, with its type set as both name and filter.
 * It does no queue lookup, so it stores the event whatever the configuration says. The row has
 * hasEnvelope set to TRUE, and db must be set before runJob.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.eventcollector.EventCollector;
import com.valsaro.pr.eventcollector.models.EventReference;

/**
 * Inserts an event into the database.
 */

public class AddJsonEventJob extends Job {
    public String jsonStr;
    public String eventType;

    public AddJsonEventJob() {
        this.name = "AddJsonEventJob";
        this.jobId = Job.ADD_JSON_EVENTS_JOB;
    }

    public void runJob() {

        try {

            if (EventCollector.getDebug()) {
                TmoLog.d("EventType : " + eventType);
            }
            EventReference eventReference = new EventReference();
            eventReference.insertTime = System.currentTimeMillis();
            // TRUE tells this row apart from AddEventJob rows, which store FALSE.
            eventReference.hasEnvelope = Job.TRUE;
            eventReference.eventName = eventType;
            eventReference.filter = eventType;
            eventReference.jsonStr = jsonStr;

            long id = db.getEventDao().insertEvent(eventReference);

            if (EventCollector.getDebug()) {
                TmoLog.d(String.format("Inserted Record id = %d", id));
            }

        } catch (Exception e) {
            // Failures, including a missing db, are logged at wtf level and the event is lost.
            TmoLog.wtf(e.toString());
        }
    }
}
