package com.valsaro.pr.eventcollector.jobs;

/**
 * Built by EventCollectorConfig.getCurrentFilters and read by RemoveExpiredEventsJob.
 */
public class ExpiredEventFilter {
    /**
     * Event type pattern selecting the events; maxAge is in milliseconds.
     */
    public String filter;
    public long maxAge;
}
