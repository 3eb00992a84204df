/*
 * Records a callback-scheduling attempt on a page: the call topic, the scheduled msisdn, the
 * presented time slots, whether scheduling succeeded and the resulting appointment id. Each field
 * has a chaining with-method. The appointment_id key is the same one CallbackCancelled uses.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;

import java.util.Date;
import java.util.List;

public class ScheduleCallback extends AnalyticsEventWithPage {

    @SerializedName("call_topic")
    @Expose
    private String callTopic;
    @SerializedName("scheduled_msisdn")
    @Expose
    private String scheduledMsisdn;
    /**
     * Each Date is written in whatever date format the Gson instance is set up with. The list is
     * kept by reference, exactly as passed to withPresentedTimeSlots.
     */
    @SerializedName("presented_time_slots")
    @Expose
    private List<Date> presentedTimeSlots = null;
    @SerializedName("schedule_success")
    @Expose
    private Boolean scheduleSuccess;
    @SerializedName("appointment_id")
    @Expose
    private String appointmentId;

    public ScheduleCallback withCallTopic(String callTopic) {
        this.callTopic = callTopic;
        return this;
    }

    public ScheduleCallback withScheduledMsisdn(String scheduledMsisdn) {
        this.scheduledMsisdn = scheduledMsisdn;
        return this;
    }

    public ScheduleCallback withPresentedTimeSlots(List<Date> presentedTimeSlots) {
        this.presentedTimeSlots = presentedTimeSlots;
        return this;
    }

    public ScheduleCallback withScheduleSuccess(Boolean scheduleSuccess) {
        this.scheduleSuccess = scheduleSuccess;
        return this;
    }

    public ScheduleCallback withAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
        return this;
    }

}
