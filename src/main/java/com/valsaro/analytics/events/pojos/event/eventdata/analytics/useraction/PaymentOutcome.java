/*
 * Extends PaymentEvent with the result of a payment: a success flag, a failure reason, a
 * transaction id and a duration. The serialized outcome therefore holds these four keys beside the
 * six inherited payment_ keys.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentOutcome extends PaymentEvent {


    /**
     * A boxed Boolean that stays null until set, and Gson by default leaves null fields out of the
     * JSON rather than writing false.
     */
    @Expose
    @SerializedName("payment_succeeded")
    private Boolean paymentSucceeded;

    @Expose
    @SerializedName("payment_fail_reason")
    private String paymentFailReason;

    @Expose
    @SerializedName("payment_trans_id")
    private String paymentTransId;

    @Expose
    private Long duration;

    public PaymentOutcome withPaymentSucceeded(Boolean paymentSucceeded) {
        this.paymentSucceeded = paymentSucceeded;
        return this;
    }

    public PaymentOutcome withPaymentFailReason(String paymentFailReason) {
        this.paymentFailReason = paymentFailReason;
        return this;
    }

    public PaymentOutcome withPaymentTransId(String paymentTransId) {
        this.paymentTransId = paymentTransId;
        return this;
    }

    public PaymentOutcome withDuration(Long duration) {
        this.duration = duration;
        return this;
    }

}
