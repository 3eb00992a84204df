package com.valsaro.myaccount.events.pojos.collector.event.eventdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of every event_data payload: the id the client gives each event.
 */
public class BaseEventData {

    @SerializedName("client_event_id")
    @Expose
    private String clientEventId;

    public String getClientEventId() {
        return clientEventId;
    }

    public BaseEventData withClientEventId(String clientEventId) {
        this.clientEventId = clientEventId;
        return this;
    }
}
