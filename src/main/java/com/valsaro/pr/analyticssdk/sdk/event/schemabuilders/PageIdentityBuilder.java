/*
 * Fills a PageIdentity with a page name and the string form of a page UUID; instances come only
 * from builder().
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

import java.util.UUID;

/**
 *
 * this class helps to create Page Identity
 */

public class PageIdentityBuilder extends PageIdentity {

    /**
     * pageUUID must be non-null, since toString is called on it.
     */
    private PageIdentityBuilder(String pageName, UUID pageUUID) {
        this.setPageName(pageName);
        this.setPageUuid(pageUUID.toString());
    }

    public static PageIdentityBuilder builder(String pageName, UUID pageUUID) {
        return new PageIdentityBuilder(pageName, pageUUID);
    }
}
