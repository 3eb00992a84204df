/*
 * Turns a marketing cloud id and an optional A/B test id into a JSON object. Callers go through
 * Builder: its constructor takes the required id and abTestId adds the other. build checks the id,
 * passes one AdobeInfoEvent to EventRestructuring and returns the JSON of a second one built from
 * the same values.
 */
package com.valsaro.pr.analyticssdk.sdk.event;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.AdobeInfo;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.EventRestructuring;
import com.valsaro.pr.analyticssdk.utils.PreConditions;

public class AdobeInfoEvent extends AdobeInfo {
    AdobeInfoEvent(Builder builder) {
        setMarketingCloudId(builder.marketingCloudId);
        setAbTestId(builder.abTestId);
    }
    /**
     * Serializes to a string and parses it back, so the result includes fields inherited from
     * AdobeInfo; Gson leaves out null ones, such as an unset abTestId.
     */
    public JsonObject toJson(){
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(this);
        return (JsonObject) new JsonParser().parse(json);
    }
    /**
     * Builder class for {@link AdobeInfoEvent}
     */
    public static class Builder {
        private String marketingCloudId;
        private String abTestId;

        public Builder(String marketingCloudId) {
            this.marketingCloudId = marketingCloudId;
        }

        public Builder abTestId(String abTestId) {
            this.abTestId = abTestId;
            return this;
        }

        public JsonObject build() {

            // The id is checked before either event is created.
            PreConditions.checkStringNotEmpty(marketingCloudId, "Enter Mandatory Field");
            EventRestructuring.getInstance().adobeInfoEvent(new AdobeInfoEvent(this));
            return new AdobeInfoEvent(this).toJson();
        }
    }
}
