package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An analytics event that happened on a page, with a reference to the page view it came from.
 */
public class AnalyticsEventWithPage extends AnalyticsEvent {

    @SerializedName("source_page_view_reference")
    @Expose
    private PageViewReference sourcePageViewReference;

    public PageViewReference getSourcePageViewReference() {
        return sourcePageViewReference;
    }

    public void setSourcePageViewReference(PageViewReference sourcePageViewReference) {
        this.sourcePageViewReference = sourcePageViewReference;
    }

    @SuppressWarnings("unchecked")
    public <T extends AnalyticsEventWithPage> T withSourcePageViewReference(PageViewReference sourcePageViewReference) {
        this.sourcePageViewReference = sourcePageViewReference;
        return (T) this;
    }
}
