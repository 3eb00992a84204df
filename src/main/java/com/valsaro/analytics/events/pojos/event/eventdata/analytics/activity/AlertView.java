/*
 * Adds an alert title and message to the page-bound event. Both are set through chaining methods
 * that return this, and no getters are declared here, so the values are read when Gson serialises
 * the object.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

/**
 * An alert was shown on a page.
 */
public class AlertView extends AnalyticsEventWithPage {

    @SerializedName("alert_message")
    @Expose
    private String alertMessage;
    @SerializedName("alert_title")
    @Expose
    private String alertTitle;

    public AlertView withAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
        return this;
    }

    public AlertView withAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
        return this;
    }
}
