/*
 * Records the cancellation of a callback on a page: the appointment id and the cancel reason, each
 * a String set by a chaining with-method.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

public class CallbackCancelled extends AnalyticsEventWithPage {

    /**
     * Shares the appointment_id key with ScheduleCallback.
     */
    @SerializedName("appointment_id")
    @Expose
    private String appointmentId;
    @SerializedName("cancel_reason")
    @Expose
    private String cancelReason;

    public CallbackCancelled withAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
        return this;
    }

    public CallbackCancelled withCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
        return this;
    }

}
