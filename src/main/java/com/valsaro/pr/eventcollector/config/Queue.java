package com.valsaro.pr.eventcollector.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One upload queue of the collector configuration: its events are collected for
 * collection_duration ms before they are sent to endpoint_url, and dropped once older than
 * max_age ms. Events routed to the queue named delete_immediately are never stored.
 */
public class Queue implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("collection_duration")
    @Expose
    private long collectionDuration;

    @SerializedName("endpoint_url")
    @Expose
    private String endpointUrl;

    @SerializedName("max_age")
    @Expose
    private long maxAge;

    public String getName() {
        return name;
    }

    public long getCollectionDuration() {
        return collectionDuration;
    }

    public String getEndpointUrl() {
        return endpointUrl;
    }

    public long getMaxAge() {
        return maxAge;
    }
}
