/*
 * Turns a batch of ClientSideEvent objects into stored event rows. Each event's type is looked up
 * with getQueueForEventTypeStr. Events with no queue, or routed to the delete_immediately queue,
 * are logged and not stored. The others are serialized to JSON with Gson and inserted through the
 * job's db. The config and db must both be set before runJob, because it reads them for every
 * event.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.typeadapters.UtcDateTypeAdapter;
import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.eventcollector.EventCollector;
import com.valsaro.pr.eventcollector.config.EventCollectorConfig;
import com.valsaro.pr.eventcollector.config.Queue;
import com.valsaro.pr.eventcollector.models.EventReference;

import java.util.Date;
import java.util.List;

/**
 * Inserts events into the database.
 */

public class AddEventJob extends Job {

    public List<ClientSideEvent> clientSideEvents;
    protected EventCollectorConfig eventCollectorConfig;

    /**
     * Leaves name, config and the event list unset, and jobId stays INVALID_JOB.
     */
    public AddEventJob() {
    }

    public AddEventJob(EventCollectorConfig eventCollectorConfig) {
        this.name = "AddEventJob";
        this.jobId = Job.ADD_EVENT_JOB;
        this.eventCollectorConfig = eventCollectorConfig;
    }

    public void runJob() {
        try {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new UtcDateTypeAdapter())
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                    .create();

            // A null event list, or any exception inside the loop, ends the whole batch in the
            // outer catch, so events after the failing one are not inserted.
            for (ClientSideEvent clientSideEvent : clientSideEvents) {
                String eventTypeStr = clientSideEvent.getEventType();
                Queue queue = this.eventCollectorConfig.getQueueForEventTypeStr(eventTypeStr);
                // The "delete_immediately" queue marks types that are routed but never stored.
                if (queue != null && !queue.getName().equals(DELETE_IMMEDIATELY)) {
                    EventReference eventReference = new EventReference();
                    eventReference.insertTime = System.currentTimeMillis();
                    // FALSE marks rows holding a bare event, in contrast to AddJsonEventJob, which
                    // stores TRUE for JSON it receives as a string.
                    eventReference.hasEnvelope = Job.FALSE;
                    eventReference.eventName = eventTypeStr;
                    // Both name and filter hold the full type string, which the removal and send
                    // jobs later match with '%'-style patterns.
                    eventReference.filter = eventTypeStr;
                    eventReference.jsonStr = gson.toJson(clientSideEvent);

                    if (EventCollector.getDebug()) {
                        // Only for debug logging: the stored JSON is reparsed and pretty-printed,
                        // and it is not changed.
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(eventReference.jsonStr);
                        Gson prettyGson = new GsonBuilder()
                                .setPrettyPrinting()
                                .registerTypeAdapter(Date.class, new UtcDateTypeAdapter())
                                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                                .create();
                        String prettyJson = prettyGson.toJson(element);
                        if (EventCollector.getDebug()) {
                            TmoLog.d(String.format("%s Saving To Event DB : %s", eventTypeStr, prettyJson));
                        }
                    }

                    long id = db.getEventDao().insertEvent(eventReference);
                    // After insertion the serialized text is dropped from the in-memory reference.
                    eventReference.jsonStr = null;
                    if (EventCollector.getDebug()) {
                        TmoLog.d(String.format("Inserted Record id = %d", id));
                    }
                } else {
                    TmoLog.e(String.format("Event %s is not be inserted since queue is: %s",
                            eventTypeStr == null ? "null" : eventTypeStr,
                            queue == null ? "no queue for event" : queue.getName()));
                }

            }
        } catch (Exception e) {
            TmoLog.e(e);
        }
    }
}
