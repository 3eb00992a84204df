/*
 * Overrides each with- method of its parent only to narrow the return type. Every override
 * delegates to the parent's method and then returns this typed as StoreGetInLineAttempt, so a
 * chain never drops to the parent type.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.useraction;

/**
 * The user asked to get in line at a store. The setters return this type, so they chain in any
 * order.
 */
public class StoreGetInLineAttempt extends StoreGetInLineEvent {

    @Override
    public StoreGetInLineAttempt withGetInlineUuid(String getInlineUuid) {
        // The parent's return value is ignored; returning this keeps the subclass type whatever
        // the parent returns.
        super.withGetInlineUuid(getInlineUuid);
        return this;
    }

    @Override
    public StoreGetInLineAttempt withStoreId(String storeId) {
        super.withStoreId(storeId);
        return this;
    }

    @Override
    public StoreGetInLineAttempt withReasonForVisit(String reasonForVisit) {
        super.withReasonForVisit(reasonForVisit);
        return this;
    }

    @Override
    public StoreGetInLineAttempt withStoreType(String storeType) {
        super.withStoreType(storeType);
        return this;
    }

    @Override
    public StoreGetInLineAttempt withStoreDefinition(String storeDefinition) {
        super.withStoreDefinition(storeDefinition);
        return this;
    }

    /**
     * Longitude and latitude are Doubles passed through unchanged; no range is checked here.
     */
    @Override
    public StoreGetInLineAttempt withStoreLong(Double storeLong) {
        super.withStoreLong(storeLong);
        return this;
    }

    @Override
    public StoreGetInLineAttempt withStoreLat(Double storeLat) {
        super.withStoreLat(storeLat);
        return this;
    }

    @Override
    public StoreGetInLineAttempt withInStoreWaitTime(String inStoreWaitTime) {
        super.withInStoreWaitTime(inStoreWaitTime);
        return this;
    }
}
