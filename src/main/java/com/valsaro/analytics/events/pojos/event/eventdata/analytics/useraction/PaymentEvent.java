/*
 * Describes a payment by six string fields: id, amount, method, method network, type and wallet.
 * Each is set through its own chaining with-method and written under a payment_ key.
 * PaymentOutcome extends this class, so every outcome carries these same keys.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;

public class PaymentEvent extends AnalyticsEvent {

    @Expose
    @SerializedName("payment_uuid")
    private String paymentUuid;

    /**
     * The amount is a String and passes through unchanged: withPaymentAmount("12.50") yields
     * "payment_amount":"12.50" as a JSON string, with no numeric rounding or currency handling.
     */
    @Expose
    @SerializedName("payment_amount")
    private String paymentAmount;

    @Expose
    @SerializedName("payment_method")
    private String paymentMethod;

    @Expose
    @SerializedName("payment_method_network")
    private String paymentMethodNetwork;

    @Expose
    @SerializedName("payment_type")
    private String paymentType;

    @Expose
    @SerializedName("payment_wallet")
    private String paymentWallet;


    public PaymentEvent withPaymentUuid(String paymentUuid) {
        this.paymentUuid = paymentUuid;
        return this;
    }

    public PaymentEvent withPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
        return this;
    }

    public PaymentEvent withPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
        return this;
    }

    public PaymentEvent withPaymentMethodNetwork(String paymentMethodNetwork) {
        this.paymentMethodNetwork = paymentMethodNetwork;
        return this;
    }

    public PaymentEvent withPaymentType(String paymentType) {
        this.paymentType = paymentType;
        return this;
    }

    public PaymentEvent withPaymentWallet(String paymentWallet) {
        this.paymentWallet = paymentWallet;
        return this;
    }



}
