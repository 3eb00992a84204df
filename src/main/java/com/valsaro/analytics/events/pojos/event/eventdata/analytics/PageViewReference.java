/*
 * Adds a view uuid to the inherited page fields, so one object serialises as a flat JSON object
 * with view_uuid beside the page keys. Each with- method sets one field and returns this, so
 * inherited and own fields fill in one chain.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Points at one view of a page: the view uuid plus the identity of the page fetched for it.
 */
public class PageViewReference extends PageIdentity {

    @SerializedName("view_uuid")
    @Expose
    private String viewUuid;

    public String getViewUuid() {
        return viewUuid;
    }

    public void setViewUuid(String viewUuid) {
        this.viewUuid = viewUuid;
    }

    public PageViewReference withViewUuid(String viewUuid) {
        this.viewUuid = viewUuid;
        return this;
    }

    /**
     * Goes through the inherited setter because the page fields are private to PageIdentity; the
     * return type stays PageViewReference so the chain can still reach withViewUuid.
     */
    public PageViewReference withPageName(String pageName) {
        setPageName(pageName);
        return this;
    }

    public PageViewReference withPageUuid(String pageUuid) {
        setPageUuid(pageUuid);
        return this;
    }

    public PageViewReference withPageType(String pageType) {
        setPageType(pageType);
        return this;
    }

    public PageViewReference withPageId(String pageId) {
        setPageId(pageId);
        return this;
    }

    public PageViewReference withWebviewUrl(String webviewUrl) {
        setWebviewUrl(webviewUrl);
        return this;
    }
}
