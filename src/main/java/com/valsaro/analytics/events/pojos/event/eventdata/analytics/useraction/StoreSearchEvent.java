/*
 * Describes a store search by the searched latitude and longitude and a search uuid, each set
 * through a chaining with-method. StoreSearchOutcome extends this class with the search result.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.AnalyticsEvent;

public class StoreSearchEvent extends AnalyticsEvent {

    /**
     * Boxed Doubles, so a coordinate never set stays null instead of defaulting to 0.0.
     */
    @SerializedName("search_lat")
    @Expose
    private Double searchLat;
    @SerializedName("search_long")
    @Expose
    private Double searchLong;
    @SerializedName("store_search_uuid")
    @Expose
    private String storeSearchUuid;


    public StoreSearchEvent withSearchLat(Double searchLat) {
        this.searchLat = searchLat;
        return this;
    }

    public StoreSearchEvent withSearchLong(Double searchLong) {
        this.searchLong = searchLong;
        return this;
    }

    public StoreSearchEvent withStoreSearchUuid(String storeSearchUuid) {
        this.storeSearchUuid = storeSearchUuid;
        return this;
    }


}
