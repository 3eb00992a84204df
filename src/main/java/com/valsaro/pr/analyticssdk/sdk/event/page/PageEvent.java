package com.valsaro.pr.analyticssdk.sdk.event.page;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.EventRestructuring;

import java.util.UUID;

/**
 * Model object for page event
 */
public class PageEvent {
    private String pageType;
    private UUID pageUUID;
    private String pageId;
    private String pageName;
    private String webURL;

    public String getPageType() {
        return pageType;
    }

    public UUID getPageUUID() {
        return pageUUID;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getWebURL() {
        return webURL;
    }

    PageEvent(Builder builder) {
        this.pageType = builder.pageType;
        this.pageUUID = builder.pageUUID;
        this.pageId = builder.pageId;
        this.pageName = builder.pageName;
        this.webURL = builder.webURL;
    }

    /**
     * To convert PageEvent Object into Json Object
     * @return the PageEvent as a Json Object
     */
    public JsonObject toJson() {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(this);
        JsonParser parser = new JsonParser();
        return (JsonObject) parser.parse(json);
    }

    public static class Builder {
        private final String pageType;
        private final UUID pageUUID;
        private String pageId;
        private String pageName;
        private String webURL;

        /**
         * Each builder starts a new view UUID and records pageName as the current page, replacing
         * whatever an earlier builder set. The UUID is read back at once so this event keeps it
         * even if another builder runs later. No per-page UUID or start time is stored here.
         */
        public Builder(String pageType, String pageId, String pageName) {
            this.pageType = pageType;
            this.pageId = pageId;
            this.pageName = pageName;

            // a new UUID is generated every time for tracking the PageView
            synchronized (PageUUID.getInstance()) {
                PageUUID.getInstance().newViewUUID();
                PageUUID.getInstance().setPageName(pageName);
                pageUUID = PageUUID.getInstance().getViewUUID();
            }
        }

        /**
         * The comparison with "Webview" is case-sensitive, and a null pageType throws
         * NullPointerException. For webview pages the URL is stored in PageUUID as the page id of
         * pageName.
         */
        public Builder webUrl(String webURL) {
            if (this.pageType.equals("Webview")) {
                PageUUID.getInstance().setPageId(pageName, webURL);
            }
            this.webURL = webURL;
            return this;
        }

        /**
         * Two separate PageEvent objects are created from the same builder values: one is handed
         * to EventRestructuring, the other is serialized and returned.
         */
        public JsonObject build() {
            //add to schema
            EventRestructuring.getInstance().pageEvent(new PageEvent(this));
            return new PageEvent(this).toJson();
        }
    }


}
