/*
 * Request event that adds a Gson-exposed event_data payload to the fields inherited from
 * RequestEvent. The payload can be set either by a void setter or by a chained setter.
 */
package com.valsaro.myaccount.events.pojos.collector.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.eventdata.BaseEventData;

public class ClientSideEvent extends RequestEvent {


    @Expose
    @SerializedName("event_data")
    private BaseEventData eventData;

    public void setEventData(BaseEventData eventData) {
        this.eventData = eventData;
    }

    /**
     * Returns ClientSideEvent, but the inherited with* setters return RequestEvent, so place this
     * call first in a chain or cast afterwards.
     */
    public ClientSideEvent withEventData(BaseEventData eventData) {
        this.eventData = eventData;
        return this;
    }

}
