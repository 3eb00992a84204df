/*
 * Holds the event collector configuration, read by Gson from the "queues" and "event_mappings"
 * keys, and answers the lookups the jobs need. An event type is matched against the mappings in
 * list order, and the first hit gives a queue name. That name selects a Queue, whose endpoint,
 * collection duration or max age is then returned. The mapping tests differ by method: queue
 * lookup uses a full regex match, while URL lookup uses a plain substring test. Callers should
 * check isValidConfig first, because the queue loops read the queue list without a null check.
 */
package com.valsaro.pr.eventcollector.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.pr.androidcommon.log.TmoLog;
import com.valsaro.pr.eventcollector.jobs.ExpiredEventFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "MismatchedQueryAndUpdateOfCollection"})
public class EventCollectorConfig implements Serializable {

    public static final String DEFAULT_ANALYTICS_PROD_END_POINT = "https://events-prod.example/collector/0.5";
    public static final String DEFAULT_ANALYTICS_PREPROD_END_POINT = "https://events-preview.example/collector/0.5";
    // Not final, so it can be switched at runtime. It starts out equal to the production endpoint
    // and is the fallback URL for getUrlForEventType and SendEventsJob.
    public static String DEFAULT_ANALYTICS_END_POINT = DEFAULT_ANALYTICS_PROD_END_POINT;

    @SerializedName("queues")
    @Expose
    private List<Queue> queues = null;
    @SerializedName("event_mappings")
    @Expose
    private List<EventMapping> eventMappings = null;

    /**
     * Get the amount of time to store events in the queue.
     * If no number is found or if queueName is null an Integer.MAX_VALUE number is returned.
     */
    public long getCollectionDuration(String queueName) {
        // Integer.MAX_VALUE is widened to long (2147483647). It is kept when the name is null or
        // no queue has that name, and the first queue whose name is equal wins.
        long duration = Integer.MAX_VALUE;
        if (queueName != null) {
            for (Queue queue : this.getQueues()) {
                if (queueName.equals(queue.getName())) {
                    duration = queue.getCollectionDuration();
                    break;
                }
            }
        }
        return duration;
    }

    // Builds one ExpiredEventFilter per mapping, pairing the mapping's type pattern with the max
    // age of the queue it names, and returns an empty list when there are no mappings.
    public List<ExpiredEventFilter> getCurrentFilters() {
        List<EventMapping> eventMappings = getEventMappings();
        List<ExpiredEventFilter> currentFilters = new ArrayList<>();
        if (eventMappings != null) {
            for (EventMapping eventMap : eventMappings) {
                try {
                    ExpiredEventFilter filter = new ExpiredEventFilter();
                    filter.filter = eventMap.getEventTypePattern();
                    // When the named queue is missing, getQueueForQueueNamed returns null and
                    // getMaxAge throws. The catch then logs the error and skips only that mapping.
                    filter.maxAge = this.getQueueForQueueNamed(eventMap.getQueueName()).getMaxAge();
                    currentFilters.add(filter);
                } catch (Exception e) {
                    TmoLog.e("Error in config.  This should not happen which means we got an invalid config from server.");
                }
            }
        }
        return currentFilters;
    }

    /**
     * Returns the endpoint URL for the given queueName.  If the queueName is null no endpoint is returned.
     */
    public String getEndPointForQueue(String queueName) {
        // Returns null when queueName is null or matches no queue.
        String endPoint = null;
        if (queueName != null) {
            for (Queue queue : this.getQueues()) {
                if (queueName.equals(queue.getName())) {
                    endPoint = queue.getEndpointUrl();
                    break;
                }
            }
        }
        return endPoint;
    }

    public List<EventMapping> getEventMappings() {
        return eventMappings;
    }

    /**
     * Get a queue for the eventType string.
     */
    public Queue getQueueForEventTypeStr(String eventType) {
        Queue queue = null;
        if (eventType != null) {
            List<EventMapping> eventMappings = this.getEventMappings();
            if (eventMappings != null) {
                for (EventMapping eventMap : eventMappings) {
                    // String.matches needs the whole event type to match the pattern as a regex.
                    // For example, "app.*" matches "app.launch" but "app" does not. The first
                    // matching mapping in list order decides the queue.
                    if (eventType.matches(eventMap.getEventTypePattern())) {
                        queue = getQueueForQueueNamed(eventMap.getQueueName());
                        break;
                    }
                }
            }
        }
        return queue;
    }

    /**
     * Will return the Queue object from configuration for the given name.
     */
    public Queue getQueueForQueueNamed(String queueName) {
        Queue queue = null;
        if (queueName != null) {
            for (Queue q : this.getQueues()) {
                if (queueName.equals(q.getName())) {
                    queue = q;
                    break;
                }
            }
        }
        return queue;
    }

    public List<Queue> getQueues() {
        return queues;
    }

    // Unlike getQueueForEventTypeStr, this uses a literal substring test, so a mapping "app"
    // selects a URL for "app.launch". With no matching mapping it returns
    // DEFAULT_ANALYTICS_END_POINT, but a matched mapping whose queue is missing yields null.
    public String getUrlForEventType(String eventType) {
        String endPoint = DEFAULT_ANALYTICS_END_POINT;
        if (eventType != null) {
            List<EventMapping> eventMappings = this.getEventMappings();
            if (eventMappings != null) {
                for (EventMapping eventMap : eventMappings) {
                    if (eventType.contains(eventMap.getEventTypePattern())) {
                        endPoint = getEndPointForQueue(eventMap.getQueueName());
                        break;
                    }
                }
            }
        }
        return endPoint;
    }

    public boolean isValidConfig() {
        // A config counts as valid only when both lists are present and non-empty.
        return queues != null && queues.size() > 0 && eventMappings != null && eventMappings.size() > 0;
    }
}
