package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

/**
 * The user started a payment. PaymentOutcome reports how it ended.
 */
public class PaymentAttempt extends PaymentEvent {
}
