/*
 * Records that a card was viewed by adding the card identity to the page-aware base event
 * AnalyticsEventWithPage. withCardIdentity sets that identity and returns the same instance, so it
 * can sit in a call chain.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEventWithPage;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;

public class CardView extends AnalyticsEventWithPage {

    @SerializedName("card_identity")
    @Expose
    private CardIdentity cardIdentity;

    public CardView withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }
}
