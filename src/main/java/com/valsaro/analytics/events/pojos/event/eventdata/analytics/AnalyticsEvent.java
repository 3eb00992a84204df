/*
 * Analytics event data with four JSON fields whose snake_case names come from @SerializedName. The
 * with methods set a field and return the same object for chaining. Only withComponentId returns
 * the caller's own type.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;

/**
 * Base of the analytics events: the component that sent it, the campaign and treatment shown, and
 * the analytics SDK that built it. withComponentId returns the caller's own type.
 */
public class AnalyticsEvent extends EventDataWithSession {

    @SerializedName("component_id")
    @Expose
    private String componentId;
    @SerializedName("campaign_id")
    @Expose
    private String campaignId;
    @SerializedName("treatment_id")
    @Expose
    private String treatmentId;
    @SerializedName("analytics_sdk")
    @Expose
    private SoftwareInfo analyticsSdk;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    /**
     * The type is taken from the call site, so a chain like SomeEvent e =
     * event.withComponentId("x") compiles; it throws ClassCastException at that assignment if
     * event isn't a SomeEvent.
     */
    @SuppressWarnings("unchecked")
    public <T extends AnalyticsEvent> T withComponentId(String componentId) {
        this.componentId = componentId;
        return (T) this;
    }

    /**
     * Returns the base type, so a chain that ends here loses the subclass type; end the chain with
     * withComponentId to keep it.
     */
    public AnalyticsEvent withCampaignId(String campaignId) {
        this.campaignId = campaignId;
        return this;
    }

    public AnalyticsEvent withTreatmentId(String treatmentId) {
        this.treatmentId = treatmentId;
        return this;
    }

    public AnalyticsEvent withAnalyticsSdk(SoftwareInfo analyticsSdk) {
        this.analyticsSdk = analyticsSdk;
        return this;
    }
}
