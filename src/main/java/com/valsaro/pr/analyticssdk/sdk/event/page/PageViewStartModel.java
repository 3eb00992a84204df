/*
 * Models a page-view-start event. Creating its builder also opens a view in PageUUID: a new view
 * UUID is generated, linked to the page name, and given a start time that PageViewStopModel later
 * consumes. Optional setters add a web URL and a component id. The build method hands the model to
 * EventRestructuring, and returnJsonObject returns it as Gson JSON.
 */
package com.valsaro.pr.analyticssdk.sdk.event.page;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity.PageViewStart;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.EventRestructuring;

import java.util.UUID;

/**
 * Model object for page view start event
 */
public class PageViewStartModel extends PageViewStart {
    private String pageType;
    /**
     * The view UUID generated by the builder; every model built from one builder carries the same
     * value.
     */
    private UUID pageUUID;
    private String pageId;
    private String pageName;
    private String webPageURL;
    private String componentIdInfo;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getWebPageURL() {
        return webPageURL;
    }

    public String getComponentIdInfo() {
        return componentIdInfo;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    PageViewStartModel(Builder builder) {
        this.pageType = builder.pageType;
        this.pageUUID = builder.pageUUID;
        this.pageId = builder.pageId;
        this.pageName = builder.pageName;
        this.webPageURL = builder.webURL;
        this.componentIdInfo = builder.componentIdInfo;
    }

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
        private String componentIdInfo;

        public Builder(String pageType, String pageId, String pageName) {
            this.pageType = pageType;
            this.pageId = pageId;
            this.pageName = pageName;

            // Generating and reading the shared current UUID under the instance lock stops another
            // thread's newViewUUID from slipping between the two calls and giving this page the
            // other view's UUID.
            synchronized (PageUUID.getInstance()) {
                PageUUID.getInstance().newViewUUID();
                this.pageUUID = PageUUID.getInstance().getViewUUID();
                PageUUID.getInstance().setPageName(pageName);
            }
            // Registers the UUID under the page name and starts its timer, so a
            // PageViewStopModel.Builder for the same name can compute a duration. A second start
            // for the same name replaces the mapping, and the stop then measures from the newer
            // start.
            PageUUID.getInstance().setViewUUID(pageUUID, pageName);
            PageUUID.getInstance().setTimeTracker(pageUUID);
        }

        /**
         * When pageType is exactly "Webview", the URL is also saved in PageUUID as the id for
         * pageName.
         */
        public Builder webUrl(String webURL) {
            if (this.pageType.equals("Webview")) {
                PageUUID.getInstance().setPageId(pageName, webURL);
            }
            this.webURL = webURL;
            return this;
        }

        public Builder componentId(String taggedComponentId) {
            this.componentIdInfo = taggedComponentId;
            return this;
        }

        /**
         * Returns nothing; each call reports a new model carrying the same view UUID. The timer
         * started when the builder was constructed, not at this call.
         */
        public void build() {
            //add to schema
            EventRestructuring.getInstance().pageViewStart(new PageViewStartModel(this));
        }

        /**
         * Returns the JSON of a separate model with the same values, without reporting it to
         * EventRestructuring.
         */
        public JsonObject returnJsonObject() {
            return new PageViewStartModel(this).toJson();
        }

    }
}
