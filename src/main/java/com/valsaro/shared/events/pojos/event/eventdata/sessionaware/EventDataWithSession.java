/*
 * Event data that Gson writes with a session_info object and a timestamp beside the fields of
 * BaseEventData. Each with-method sets one field and returns the same instance, so one expression
 * can build and fill an event.
 */
package com.valsaro.shared.events.pojos.event.eventdata.sessionaware;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.eventdata.BaseEventData;

import java.util.Date;

/**
 * Event data that carries the session (launch and activation ids) and the time it was built.
 */
public class EventDataWithSession extends BaseEventData {

    @SerializedName("session_info")
    @Expose
    private SessionInfo sessionInfo;

    @Expose
    private Date timestamp;

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Returns this rather than a copy, so every chained call changes the same object.
     */
    public EventDataWithSession withSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        return this;
    }

    public EventDataWithSession withTimestamp(Date timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
