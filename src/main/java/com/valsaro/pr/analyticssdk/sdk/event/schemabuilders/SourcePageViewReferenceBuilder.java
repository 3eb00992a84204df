/*
 * Fills a PageViewReference for a source page from a view UUID, page name and page UUID, storing
 * each UUID as its string form.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageViewReference;

import java.util.UUID;

/**
 * this class helps to create Source Page View Reference
 */

class SourcePageViewReferenceBuilder extends PageViewReference {

    private SourcePageViewReferenceBuilder(UUID viewUUID, String pageName, UUID pageUUID) {
        // A null view UUID leaves the view id unset, while a null page UUID becomes a single
        // space.
        if(viewUUID!=null){
            this.setViewUuid(viewUUID.toString());
        }
        this.setPageName(pageName);
        this.setPageUuid(pageUUID != null ? pageUUID.toString() : " ");

    }

    public static SourcePageViewReferenceBuilder builder(UUID viewUUID, String pageName, UUID pageUUID) {
        return new SourcePageViewReferenceBuilder(viewUUID,pageName, pageUUID);
    }
}
