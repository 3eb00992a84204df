/*
 * Holds four string fields that Gson writes under snake_case JSON keys, each with a getter, a
 * setter and a with- method that sets the field and returns the same object so calls chain.
 * Nothing is checked or copied: null leaves the field null, and a later call overwrites an earlier
 * one.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Names one rendering of a card: card id, render uuid, variant and background.
 */
public class CardIdentity {

    @SerializedName("card_id")
    @Expose
    private String cardId;
    @SerializedName("card_render_uuid")
    @Expose
    private String cardRenderUuid;
    @SerializedName("variant_id")
    @Expose
    private String variantId;
    @SerializedName("card_background")
    @Expose
    private String cardBackground;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Returns this rather than a new object, so new CardIdentity().withCardId(a).withVariantId(b)
     * fills one instance, and a shared instance changes for every holder.
     */
    public CardIdentity withCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    public String getCardRenderUuid() {
        return cardRenderUuid;
    }

    public void setCardRenderUuid(String cardRenderUuid) {
        this.cardRenderUuid = cardRenderUuid;
    }

    public CardIdentity withCardRenderUuid(String cardRenderUuid) {
        this.cardRenderUuid = cardRenderUuid;
        return this;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public CardIdentity withVariantId(String variantId) {
        this.variantId = variantId;
        return this;
    }

    public String getCardBackground() {
        return cardBackground;
    }

    public void setCardBackground(String cardBackground) {
        this.cardBackground = cardBackground;
    }

    public CardIdentity withCardBackground(String cardBackground) {
        this.cardBackground = cardBackground;
        return this;
    }
}
