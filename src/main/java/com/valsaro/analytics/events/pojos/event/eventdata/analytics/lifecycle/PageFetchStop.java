/*
 * Marks the end of a page fetch with the page identity, a status code and a status reason. It also
 * carries the duration inherited from LifecycleStopEvent, and all of these are set through chained
 * with-calls.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

public class PageFetchStop extends LifecycleStopEvent {

    @SerializedName("page_identity")
    @Expose
    private PageIdentity pageIdentity;
    /**
     * The status code is held as a String, so a value such as "404" is written as a JSON string,
     * not a number.
     */
    @SerializedName("status_code")
    @Expose
    private String statusCode;
    @SerializedName("status_reason")
    @Expose
    private String statusReason;

    public PageFetchStop withPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
        return this;
    }

    public PageFetchStop withStatusCode(String statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public PageFetchStop withStatusReason(String statusReason) {
        this.statusReason = statusReason;
        return this;
    }

}
