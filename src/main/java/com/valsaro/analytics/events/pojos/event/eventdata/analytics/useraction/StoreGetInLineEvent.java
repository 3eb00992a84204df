/*
 * Describes a get-in-line request at a store: the visit reason, in-store wait time, store
 * coordinates, store id, store definition, store type and a request uuid. Each field has one
 * chaining with-method, and the calls can come in any order because each assigns only its own
 * field. StoreGetInLineOutcome extends this class and adds the result fields.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;

public class StoreGetInLineEvent extends AnalyticsEvent {

    @SerializedName("reason_for_visit")
    @Expose
    private String reasonForVisit;
    /**
     * The wait time is a String and reaches the JSON as text, with no unit conversion.
     */
    @SerializedName("in_store_wait_time")
    @Expose
    private String inStoreWaitTime;
    /**
     * Coordinates are boxed Doubles: withStoreLat(40.7).withStoreLong(-74.0) gives
     * "store_lat":40.7 and "store_long":-74.0, and a coordinate never set stays null.
     */
    @SerializedName("store_lat")
    @Expose
    private Double storeLat;
    @SerializedName("store_long")
    @Expose
    private Double storeLong;
    @SerializedName("store_id")
    @Expose
    private String storeId;
    /**
     * This key is spelled get_inline with an underscore, while StoreGetInLineOutcome uses the
     * prefix getinline_ with none.
     */
    @SerializedName("get_inline_uuid")
    @Expose
    private String getInlineUuid;
    @SerializedName("store_definition")
    @Expose
    private String storeDefinition;
    @SerializedName("store_type")
    @Expose
    private String storeType;


    public StoreGetInLineEvent withInStoreWaitTime(String inStoreWaitTime) {
        this.inStoreWaitTime = inStoreWaitTime;
        return this;
    }

    public StoreGetInLineEvent withStoreLat(Double storeLat) {
        this.storeLat = storeLat;
        return this;
    }

    public StoreGetInLineEvent withStoreLong(Double storeLong) {
        this.storeLong = storeLong;
        return this;
    }

    public StoreGetInLineEvent withStoreDefinition(String storeDefinition) {
        this.storeDefinition = storeDefinition;
        return this;
    }

    public StoreGetInLineEvent withStoreType(String storeType) {
        this.storeType = storeType;
        return this;
    }

    public StoreGetInLineEvent withGetInlineUuid(String getInlineUuid) {
        this.getInlineUuid = getInlineUuid;
        return this;
    }

    public StoreGetInLineEvent withStoreId(String storeId) {
        this.storeId = storeId;
        return this;
    }

    public StoreGetInLineEvent withReasonForVisit(String reasonForVisit) {
        this.reasonForVisit = reasonForVisit;
        return this;
    }

}
