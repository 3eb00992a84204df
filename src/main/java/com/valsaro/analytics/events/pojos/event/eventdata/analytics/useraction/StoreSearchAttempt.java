package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

/**
 * The user started a store search. The setters return this type, so they chain in any order.
 */
public class StoreSearchAttempt extends StoreSearchEvent {

    @Override
    public StoreSearchAttempt withStoreSearchUuid(String storeSearchUuid) {
        super.withStoreSearchUuid(storeSearchUuid);
        return this;
    }

    @Override
    public StoreSearchAttempt withSearchLat(Double searchLat) {
        super.withSearchLat(searchLat);
        return this;
    }

    @Override
    public StoreSearchAttempt withSearchLong(Double searchLong) {
        super.withSearchLong(searchLong);
        return this;
    }
}
