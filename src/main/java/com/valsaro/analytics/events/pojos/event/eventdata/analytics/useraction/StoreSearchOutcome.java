/*
 * Extends StoreSearchEvent with a search result: a success flag, a failure reason, a duration and
 * the number of stores found. Its JSON holds these beside the inherited search coordinates and
 * uuid.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StoreSearchOutcome extends StoreSearchEvent {

    @SerializedName("search_success")
    @Expose
    private Boolean searchSuccess;
    @SerializedName("search_fail_reason")
    @Expose
    private String searchFailReason;
    @Expose
    private Long duration;
    /**
     * A boxed Long count: a search that finds nothing can pass 0L, while null means the count was
     * never set.
     */
    @SerializedName("stores_found")
    @Expose
    private Long storesFound;


    public StoreSearchOutcome withStoresFound(Long storesFound) {
        this.storesFound = storesFound;
        return this;
    }

    public StoreSearchOutcome withSearchSuccess(Boolean searchSuccess) {
        this.searchSuccess = searchSuccess;
        return this;
    }

    public StoreSearchOutcome withSearchFailReason(String searchFailReason) {
        this.searchFailReason = searchFailReason;
        return this;
    }

    public StoreSearchOutcome withDuration(Long duration) {
        this.duration = duration;
        return this;
    }


}
