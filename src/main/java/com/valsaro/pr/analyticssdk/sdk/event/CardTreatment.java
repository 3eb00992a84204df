/*
 * Shared holder for a treatment id and a campaign id, created lazily by getInstance with
 * double-checked locking. The private constructor keeps callers on that one object, and both ids
 * keep their placeholder strings until the setters replace them.
 */
package com.valsaro.pr.analyticssdk.sdk.event;

public class CardTreatment {
    private static volatile CardTreatment cardTreatment;
    private String treatmentId="mockTreat";
    private String campaignId="mockCamp";

    private CardTreatment(){

    }
    public static CardTreatment getInstance() {
        if (cardTreatment == null) {
            synchronized (CardTreatment.class) {
                if (cardTreatment == null) {
                    cardTreatment = new CardTreatment();
                }
            }
        }
        return cardTreatment;
    }
    public String getTreatmentId() {
        return treatmentId;
    }

    public void setTreatmentId(String treatmentId) {
        this.treatmentId = treatmentId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }
}
