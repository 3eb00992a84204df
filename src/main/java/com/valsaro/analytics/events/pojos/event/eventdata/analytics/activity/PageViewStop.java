/*
 * Adds a boxed duration to the page-bound event; with no @SerializedName, Gson uses the field name
 * duration as the JSON key.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity;

import com.google.gson.annotations.Expose;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

/**
 * A page left the view, after duration milliseconds.
 */
public class PageViewStop extends AnalyticsEventWithPage {

    /**
     * A Long, not a long, so an unset duration stays null rather than 0.
     */
    @Expose
    private Long duration;

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public PageViewStop withDuration(Long duration) {
        this.duration = duration;
        return this;
    }
}
