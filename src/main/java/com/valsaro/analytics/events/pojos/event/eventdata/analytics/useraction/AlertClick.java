/*
 * Extends ControlClick with the title of the clicked alert, sent as alert_title and set by a
 * chaining with-method.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlertClick extends ControlClick {
    @SerializedName("alert_title")
    @Expose
    private String alertTitle;

    public AlertClick withAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
        return this;
    }
}
