/*
 * Extends StoreGetInLineEvent with the result of the request: a success flag, failure reason,
 * duration, time, lead id and transaction id, each set by a chaining with-method. As a subclass,
 * the serialized outcome also carries every store field inherited from the parent.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreGetInLineOutcome extends StoreGetInLineEvent {

    @SerializedName("getinline_success")
    @Expose
    private Boolean getinlineSuccess;
    @SerializedName("getinline_fail_reason")
    @Expose
    private String getinlineFailReason;
    /**
     * Written as duration; the parent declares no field of that name, and Gson rejects a class
     * hierarchy that maps two fields to the same JSON key.
     */
    @Expose
    private Long duration;
    /**
     * The time is kept as a String, so its format is whatever the caller passes.
     */
    @SerializedName("getinline_time")
    @Expose
    private String getinlineTime;
    @SerializedName("lead_id")
    @Expose
    private String leadId;
    @SerializedName("getinline_trans_id")
    @Expose
    private String getinlineTransId;


    public StoreGetInLineOutcome withLeadId(String leadId) {
        this.leadId = leadId;
        return this;
    }

    public StoreGetInLineOutcome withGetinlineTransId(String getinlineTransId) {
        this.getinlineTransId = getinlineTransId;
        return this;
    }

    public StoreGetInLineOutcome withGetinlineSuccess(Boolean getinlineSuccess) {
        this.getinlineSuccess = getinlineSuccess;
        return this;
    }

    public StoreGetInLineOutcome withGetinlineFailReason(String getinlineFailReason) {
        this.getinlineFailReason = getinlineFailReason;
        return this;
    }

    public StoreGetInLineOutcome withGetinlineTime(String getinlineTime) {
        this.getinlineTime = getinlineTime;
        return this;
    }

    public StoreGetInLineOutcome withDuration(Long duration) {
        this.duration = duration;
        return this;
    }


}
