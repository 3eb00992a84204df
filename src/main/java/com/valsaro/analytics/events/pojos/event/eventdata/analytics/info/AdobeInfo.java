/*
 * Holds two string ids that Gson writes as marketing_cloud_id and ab_test_id, with plain getters
 * and setters and no checks. Unlike the sibling payload classes it has no chaining methods, so
 * callers set each field with its own statement.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Adobe marketing cloud id and A/B test id of this user.
 */
public class AdobeInfo {

    @SerializedName("marketing_cloud_id")
    @Expose
    private String marketingCloudId;
    @SerializedName("ab_test_id")
    @Expose
    private String abTestId;

    public String getMarketingCloudId() {
        return marketingCloudId;
    }

    public void setMarketingCloudId(String marketingCloudId) {
        this.marketingCloudId = marketingCloudId;
    }

    public String getAbTestId() {
        return abTestId;
    }

    public void setAbTestId(String abTestId) {
        this.abTestId = abTestId;
    }
}
