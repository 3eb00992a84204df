package com.valsaro.pr.eventcollector.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Routes the event types that match event_type_pattern ('*' is the wildcard) to the queue named
 * queue_name.
 */
public class EventMapping implements Serializable {

    @SerializedName("event_type_pattern")
    @Expose
    private String eventTypePattern;

    @SerializedName("queue_name")
    @Expose
    private String queueName;

    public String getEventTypePattern() {
        return eventTypePattern;
    }

    public String getQueueName() {
        return queueName;
    }
}
