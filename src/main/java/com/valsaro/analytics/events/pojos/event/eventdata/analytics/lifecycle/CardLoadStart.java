/*
 * Carries the page and card identities for a card-load start event as a Gson-serialized payload;
 * callers chain the with-methods, each of which sets one field and returns the same instance.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

public class CardLoadStart extends LifecycleEvent {

    /**
     * Both identity objects are nested as JSON objects under these snake_case keys, and a field
     * never set stays null.
     */
    @SerializedName("page_identity")
    @Expose
    private PageIdentity pageIdentity;
    @SerializedName("card_identity")
    @Expose
    private CardIdentity cardIdentity;

    public CardLoadStart withPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
        return this;
    }

    public CardLoadStart withCardIdentity(CardIdentity cardIdentity) {
        this.cardIdentity = cardIdentity;
        return this;
    }

}
