/*
 * Collects the fields of a card, page, activity, service or foreground lifecycle event, measures
 * elapsed times, and either dispatches the result or turns it into JSON. Callers fill a
 * LifeCycleModelBuilder.Builder. Its start methods record a start time for a UUID in the shared
 * PageUUID singleton, and the matching stop methods compute duration as the current time minus
 * that start. build() copies the Builder into a read-only LifeCycleModelBuilder and hands it with
 * the event type to EventRestructuring, while returnJsonObject() serializes the same copy instead.
 * Because PageUUID is shared, a start recorded by one Builder can be stopped by another that uses
 * the same page name or UUID.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.pr.analyticssdk.sdk.event.CardTreatment;
import com.valsaro.pr.analyticssdk.sdk.event.page.PageUUID;

import java.util.UUID;

/**
 * this helps to build card life cycle
 *
 */
public class LifeCycleModelBuilder {

    /**
     * Model fields are a snapshot of the Builder taken in the constructor; the class exposes only
     * getters, so a built model does not change afterwards.
     */
    private String cardId;
    private String cardRenderUuid;
    private String variantId;
    private String pageName;
    private Long duration;
    private boolean downloadState;
    private String pageId;
    private String pageType;
    /**
     * Primitive int, so an unset status code reads and serializes as 0.
     */
    private int statusCode;
    private String statusReason;
    /**
     * The foreground, service and card UUIDs have no getters but are still written by toJson,
     * since Gson reads fields directly.
     */
    private UUID foregroundUUID;
    private boolean isSessionStarted;
    private String activityClassName;
    private UUID serviceUUID;
    private UUID cardUUID;
    private String deepLinkRedirect;
    private String deepLinkDestination;
    private String clientEventUUID;
    private String cardBackground;
    private String webUrl;
    private String componentId;

    public String getCardId() {
        return cardId;
    }

    public String getClientEventUUID() {
        return clientEventUUID;
    }

    public boolean isDownloadState() {
        return downloadState;
    }

    public boolean isSessionStarted() {
        return isSessionStarted;
    }

    public String getDeepLinkRedirect() {
        return deepLinkRedirect;
    }

    public String getDeepLinkDestination() {
        return deepLinkDestination;
    }

    public String getCardRenderUuid() {
        return cardRenderUuid;
    }

    public String getVariantId() {
        return variantId;
    }

    public String getPageName() {
        return pageName;
    }

    public boolean getDownloadState() {
        return downloadState;
    }

    public Long getDuration() {
        return duration;
    }

    public boolean getSessionStarted() {
        return isSessionStarted;
    }

    public int getStatusCode() {
        return statusCode;
    }


    public String getStatusReason() {
        return statusReason;
    }

    public String getPageId() {
        return pageId;
    }

    public String getPageType() {
        return pageType;
    }

    public String getCardBackground() {
        return cardBackground;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public String getComponentId() {
        return componentId;
    }

    /**
     * Package-private, so models are created only from a Builder in this package. Every field is
     * copied at this moment, so later Builder calls do not change a model already built.
     */
    LifeCycleModelBuilder(Builder builder) {
        this.cardId = builder.cardId;
        this.cardRenderUuid=builder.cardRenderUuid;
        this.variantId=builder.variantId;
        this.pageName = builder.pageName;
        this.duration = builder.duration;
        this.downloadState = builder.downloadState;
        this.pageId= builder.pageId;
        this.pageType = builder.pageType;
        this.statusCode = builder.statusCode;
        this.statusReason = builder.statusReason;
        this.foregroundUUID =builder.foregroundUUID;
        this.isSessionStarted = builder.isSessionStarted;
        this.activityClassName =builder.activityClassName;
        this.serviceUUID =builder.serviceUUID;
        this.cardUUID =builder.cardUUID;
        this.deepLinkRedirect = builder.deepLinkRedirect;
        this.deepLinkDestination = builder.deepLinkDestination;
        this.clientEventUUID = builder.clientEventUUID;
        this.cardBackground=builder.cardBackground;
        this.webUrl = builder.webUrl;
        this.activityClassName = builder.activityClassName;
        this.componentId = builder.componentId;
    }

    /**
     * Gson writes this object's fields, private ones included and nulls left out by default, to a
     * string. The string is parsed back so callers get a mutable JsonObject tree. The cast holds
     * because this object serializes to a JSON object.
     */
    public JsonObject toJson() {
        String json = new GsonBuilder()
                .create()
                .toJson(this);
        JsonElement jsonElement = new JsonParser().parse(json);
        return (JsonObject) jsonElement;
    }

    public static class Builder {
        private String cardId;
        private String cardRenderUuid;
        private String variantId;
        /**
         * Shared singleton holding start times and per-name fetch UUIDs; all Builders read and
         * write the same tables.
         */
        private PageUUID pageUUID=PageUUID.getInstance();
        private String pageName;
        /**
         * Used only as the first argument to EventRestructuring in build(); it is not copied into
         * the model.
         */
        private String eventType;
        private String pageId;
        private String pageType;
        private Long duration;
        private boolean downloadState;
        private int statusCode;
        private  String statusReason;
        private UUID foregroundUUID;
        private boolean isSessionStarted;
        private String activityClassName;
        private UUID serviceUUID;
        private UUID cardUUID;
        private String deepLinkRedirect;
        private String deepLinkDestination;
        private String clientEventUUID;
        private String cardBackground;
        private String webUrl;
        private String componentId;
        /**
         * Returned by getTime when no start time exists, so an unmatched stop gives a duration of
         * 0 rather than null.
         */
        private long DEFAULT_DURATION = 0;
        private String viewUUID;
        /**
         * Second copy of the foreground UUID, set together with foregroundUUID by
         * setForegroundUUID; the foreground start and stop timers read this one.
         */
        private UUID foreGroundUUID;

        public Builder() {
        }

        /**
         * pageName must be set here for page fetch tracking, since storePageInformation and
         * setPageFetchStop key their entries by it.
         */
        public Builder(String pageName, String eventType) {
            this.pageName = pageName;
            this.eventType = eventType;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder setPagetype(String pageType) {
        this.pageType = pageType;
        return this;
    }

            public Builder setCardId(String cardId) {
            this.cardId = cardId;
            return this;
        }

        /**
         * Call after setPageId and setPagetype, because storePageInformation reads both when
         * recording them under pageName.
         */
        public Builder setPageFetchStart() {
             storePageInformation();
            return this;
        }

        /**
         * Requires setCardUUID first; the start time is recorded under cardUUID and later read by
         * setCardLoadStop.
         */
        public Builder setCardLoadStart() {
            pageUUID.setTimeTracker(cardUUID);
            return this;
        }

        /**
         * Also generates a fresh random clientEventUUID for this event. Requires setForegroundUUID
         * first, since the timer is keyed by that UUID.
         */
        public Builder setForegroundStart()
        {
            clientEventUUID = UUID.randomUUID().toString();
            pageUUID.setTimeTracker(foreGroundUUID);
            return this;
        }

        /**
         * Example: a foreground start recorded at 10,000 ms and a stop at 12,500 ms gives a
         * duration of 2,500.
         */
        public Builder setForegroundStop()
        {
            duration = getTime(foreGroundUUID);
            return this;
        }

        @Deprecated
        public Builder setActivityLaunch(UUID activityUUID) {
            pageUUID.setTimeTracker(activityUUID);
            return this;
        }

        /**
         * Requires setServiceUUID first; setServiceStop reads the same key.
         */
        public Builder setServiceStart()
        {
            pageUUID.setTimeTracker(serviceUUID);
            return this;
        }

        public Builder setServiceStop()
        {
            duration = getTime(serviceUUID);
            return this;
        }

        @Deprecated
        public Builder setActivityDestroy(UUID activityUUID) {
            duration = getTime(activityUUID);
            return this;
        }

        //Measures the time since the activity was registered
        public Builder setActivityDestroy(String activityName) {
            // Looks up the UUID stored under activityName by setActivityClassName, so that name
            // must have been set earlier in some Builder; the stored start time is then subtracted
            // from now.
            duration = getTime(pageUUID.getFetchUUID(activityName));
            return this;
        }

        /**
         * Status code and reason are stored whether or not a fetch was started. Duration is
         * overwritten only when a fetch UUID exists for pageName; otherwise any earlier duration
         * stays.
         */
        public Builder setPageFetchStop(int code, String fetchReason) {
            this.statusCode = code;
            this.statusReason = fetchReason;
            if(pageUUID.getFetchUUID(pageName)!=null) {
                duration = getTime(pageUUID.getFetchUUID(pageName));
            }
            return this;
        }

        public Builder setCardLoadStop() {
            duration = getTime(cardUUID);
            return this;
        }

        /**
         * Returns the milliseconds from the start time that PageUUID holds for uuid to now; with
         * no stored start it returns DEFAULT_DURATION, which is 0.
         */
        private Long getTime(UUID uuid)
        {
            Long cardFetchCompletedTime = pageUUID.getTime(uuid);
            if (cardFetchCompletedTime != null) {
                return System.currentTimeMillis() - cardFetchCompletedTime;
            }
            else {
                return DEFAULT_DURATION;
            }
        }

        //used to store page information
        private void storePageInformation() {
            // A new random UUID keys this fetch's start time and is remembered under pageName so
            // setPageFetchStop can find it.
            UUID uuid = UUID.randomUUID();
            pageUUID.setPageId(pageName, pageId);
            pageUUID.setPageType(pageName, pageType);
            pageUUID.setTimeTracker(uuid);
            pageUUID.setPageName(pageName);
            pageUUID.setFetchUUID(pageName, uuid);
        }

        public Builder setCardRenderUuid(String cardRenderUuid) {
            this.cardRenderUuid = cardRenderUuid;
            return this;
        }

        public Builder setVariantId(String variantId) {
            this.variantId = variantId;
            return this;
        }

        public Builder setCardUUID(UUID cardUUID)
        {
            this.cardUUID=cardUUID;
            return this;
        }


        public Builder cardBackground(String cardBackground) {
            this.cardBackground = cardBackground;
            return this;
        }

        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Treatment and campaign ids go to the CardTreatment singleton and are not stored in this
         * Builder or its model.
         */
        public Builder treatmentId(String treatmentId) {
            CardTreatment.getInstance().setTreatmentId(treatmentId);
            return this;
        }

        public Builder campaignId(String campaignId) {
            CardTreatment.getInstance().setCampaignId(campaignId);
            return this;
        }

        public Builder setEventType(String eventType) {
            this.eventType = eventType;
            return this;
        }


        public Builder setDownloadState(boolean downloadState) {
        this.downloadState = downloadState;
        return this;
    }

        /**
         * Fills both foreground fields: foregroundUUID is copied into the model, and
         * foreGroundUUID drives the timers.
         */
        public Builder setForegroundUUID(UUID uuid)
        {
            this.foregroundUUID =uuid;
            this.foreGroundUUID =uuid;
            return this;
        }

        public Builder setIsSessionStarted(boolean isSessionStarted) {
            this.isSessionStarted = isSessionStarted;
            return this;
        }

        /**
         * Setting the class name also starts a timer. A random UUID is stored under the class name
         * and its start time recorded, which setActivityDestroy(String) later reads.
         */
        public Builder setActivityClassName(String activityClassName) {
            this.activityClassName = activityClassName;
            storeActivityInformation();
            return this;
        }

        private void storeActivityInformation() {
            UUID uuid = UUID.randomUUID();
            pageUUID.setFetchUUID(activityClassName, uuid);
            pageUUID.setTimeTracker(uuid);
        }

        public Builder setServiceUUID(UUID uuid)
        {
            this.serviceUUID=uuid;
            return this;
        }

        public Builder setDeepLinkRedirect(String deepLinkRedirect) {
            this.deepLinkRedirect = deepLinkRedirect;
            return this;
        }

        public Builder setDeepLinkDestination(String deepLinkDestination) {
            this.deepLinkDestination = deepLinkDestination;
            return this;
        }

        public Builder setWebUrl(String webUrl) {
            this.webUrl = webUrl;
            return this;
        }

        public Builder componentId(String componentId) {
            this.componentId = componentId;
            return this;
        }

        /**
         * Returns nothing; the model is passed with eventType to the EventRestructuring singleton
         * for further handling.
         */
        public void build () {
             EventRestructuring.getInstance().lifeCycleEvent(eventType,new LifeCycleModelBuilder(this));
        }

        /**
         * Builds the same snapshot as build() but returns its JSON instead of dispatching it.
         */
        public JsonObject returnJsonObject() {
            return new LifeCycleModelBuilder(this).toJson();
        }

    }
}
