/*
 * Creates a CardIdentity pre-filled with card id, render UUID, variant id and background through
 * its inherited setters; the private constructor leaves the static builder method as the way to
 * create one.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.CardIdentity;

public class CardIdentityBuilder extends CardIdentity {
    private CardIdentityBuilder(String cardId,String cardRenderUuid,String variantId,String cardBackground){
        setCardId(cardId);
        setCardRenderUuid(cardRenderUuid);
        setVariantId(variantId);
        setCardBackground(cardBackground);
    }

    public static CardIdentityBuilder builder(String cardId,String cardRenderUuid,String variantId,String cardBackground) {
       return new CardIdentityBuilder(cardId,cardRenderUuid,variantId,cardBackground);
    }
}
