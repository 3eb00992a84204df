/*
 * Models a page-view-stop event whose duration is measured from the start time that
 * PageViewStartModel recorded in PageUUID for the same page name. The builder computes the
 * duration when it is constructed, and optional setters add the web URL and component id. The
 * build method hands the model to EventRestructuring, and returnJsonObject returns its Gson JSON.
 * PageUUID.getTime removes the start time it returns, so only the first stop builder created for a
 * given start sees a real duration.
 */
package com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.activity.PageViewStop;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageUUID;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.EventRestructuring;

/**
 * Model object for page view stop event
 */
public class PageViewStopModel extends PageViewStop {
    private String pageName;
    private String pageType;
    private String pageId;
    private String webPageURL;
    /**
     * Held here rather than in the parent; the getDuration and setDuration overrides read and
     * write this field.
     */
    private Long durationInMills;
    private String componentIdInfo;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public Long getDuration() {
        return durationInMills;
    }

    @Override
    public void setDuration(Long durationInMills) {
        this.durationInMills = durationInMills;
    }

    public String getPageId() {
        return pageId;
    }

    public String getWebPageURL() {
        return webPageURL;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getComponentIdInfo() {
        return componentIdInfo;
    }

    public PageViewStopModel(Builder builder) {
        this.pageName = builder.pageName;
        this.pageType = builder.pageType;
        this.pageId = builder.pageId;
        this.webPageURL = builder.webPageUrl;
        this.durationInMills = builder.durationInMills;
        this.componentIdInfo = builder.componentIdInfo;
    }

    public JsonObject toJson() {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(this);
        JsonParser parser = new JsonParser();
        return (JsonObject) parser.parse(json);
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public static class Builder {

        private String pageName;
        private String pageType;
        private String pageId;
        private String webPageUrl;
        private Long durationInMills;
        private String componentIdInfo;

        public Builder(String pageType, String pageName, String pageId) {
            this.pageName = pageName;
            this.pageType = pageType;
            this.pageId = pageId;

            // The duration is the current time minus the start time tracked for the view UUID last
            // registered under pageName. For example, a start at 1000 ms and this builder at 4500
            // ms gives 3500. If there is no view UUID or no start time, getTime returns null,
            // unboxing that null throws NullPointerException, and the catch sets the duration to
            // 0.
            try {
                durationInMills = System.currentTimeMillis() -
                        PageUUID.getInstance().getTime(PageUUID.getInstance().getViewUUID(pageName));
            } catch (NullPointerException ex) {
                durationInMills = 0L;
            }
        }

        public Builder webPageUrl(String url) {
            this.webPageUrl = url;
            return this;
        }

        public Builder componentId(String componentId) {
            this.componentIdInfo = componentId;
            return this;
        }

        /**
         * Returns nothing and sends a new model to EventRestructuring. The duration was fixed when
         * the builder was created, not at this call.
         */
        public void build() {
            //add to schema
            EventRestructuring.getInstance().pageViewStop(new PageViewStopModel(this));
        }


        /**
         * Serializes a separate model built from the same values, without reporting it to
         * EventRestructuring.
         */
        public JsonObject returnJsonObject() {
            return new PageViewStopModel(this).toJson();
        }

    }
}
