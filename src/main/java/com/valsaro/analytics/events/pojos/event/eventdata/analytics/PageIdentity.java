/*
 * Holds five string fields that Gson writes under the keys page_name, page_uuid, page_type,
 * page_id and webview_url, with plain getters and setters. No chaining methods are declared here;
 * PageViewReference extends this class and adds with- wrappers that call these setters.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Names a fetched page: its name, fetch uuid, type, id and, for web views, its URL.
 */
public class PageIdentity {

    @SerializedName("page_name")
    @Expose
    private String pageName;
    @SerializedName("page_uuid")
    @Expose
    private String pageUuid;
    @SerializedName("page_type")
    @Expose
    private String pageType;
    @SerializedName("page_id")
    @Expose
    private String pageId;
    /**
     * Left null when unset; Gson's default null handling then omits the key.
     */
    @SerializedName("webview_url")
    @Expose
    private String webviewUrl;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }
}
