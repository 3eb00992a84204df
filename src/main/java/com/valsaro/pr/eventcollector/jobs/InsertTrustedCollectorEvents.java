/*
 * Collects ClientSideEvent objects through addEvent and, when run, inserts them with the inherited
 * AddEventJob logic. The list is reused, so clearEvents should be called after a run to stop the
 * same events from being inserted again. setConfiguration replaces the config that later runs use
 * for queue lookup.
 */
package com.valsaro.pr.eventcollector.jobs;

import com.valsaro.myaccount.events.pojos.collector.event.ClientSideEvent;
import com.valsaro.pr.eventcollector.config.EventCollectorConfig;

import java.util.ArrayList;

public class InsertTrustedCollectorEvents extends AddEventJob {

    /**
     * Creates only the list, while name, jobId and config remain unset.
     */
    public InsertTrustedCollectorEvents() {
        clientSideEvents = new ArrayList<>();
    }

    public InsertTrustedCollectorEvents(EventCollectorConfig eventCollectorConfig) {
        super(eventCollectorConfig);
        this.name = "InsertTrustedCollectorEvents";
        this.jobId = Job.INSERT_TC_ZIPKIN_EVENTS;
        this.eventCollectorConfig = eventCollectorConfig;
        this.clientSideEvents = new ArrayList<>();
    }

    public void addEvent(ClientSideEvent clientSideEvent) {
        clientSideEvents.add(clientSideEvent);
    }

    public void clearEvents() {
        clientSideEvents.clear();
    }

    public boolean hasEvents() {
        // A null list counts as having no events.
        return clientSideEvents != null && clientSideEvents.size() > 0;
    }

    public void setConfiguration(EventCollectorConfig eventCollectorConfig) {
        this.eventCollectorConfig = eventCollectorConfig;
    }

}
