/*
 * Extends the LifecycleEvent schema with extra lifecycle values (session start, load duration,
 * download state, server status, deep-link targets, client event id, card and page identity) and
 * lets them be set through a chain. builder() returns an empty instance. Each package-private
 * chained setter stores its value, usually through a private setter, and returns the same
 * instance, so calls can be strung together in any order before the object is read through its
 * getters. Component id values go through the inherited LifecycleEvent setter rather than a field
 * of this class.
 */
package com.valsaro.pr.analyticssdk.sdk.event.schemabuilders;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle.LifecycleEvent;

/**
 * this class helps to build Life Cycle
 * Call using builder()
 * has getters
 */

class GenericLifeCycleBuilder extends LifecycleEvent  {
    /**
     * Card and page identities are held as builder instances and handed back unchanged by their
     * getters; nothing here reads into them.
     */
    private CardIdentityBuilder cardIdentityBuilder;
    private PageIdentityBuilder pageIdentityBuilder;
    private boolean isSessionStarted;
    /**
     * Boxed Long, so null means no load duration has been set; setLoadDuration and setDuration
     * both write it.
     */
    private Long duration;
    /**
     * One flag shared by setDownLoadState, setdownLoadState and the private setCardDownLoadState;
     * isDownLoadState and getDownLoadState read the same value.
     */
    private boolean downLoadState;
    private String statusReason;
    private String statusCode;
    private String activityClassName;
    private String deepLinkRedirect;
    private String deepLinkDestination;
    private String eventClientId;

    public String getDeepLinkRedirect() {
        return deepLinkRedirect;
    }

    public String getDeepLinkDestination() {
        return deepLinkDestination;
    }

    public String getEventClientId() {
        return eventClientId;
    }

    public boolean isSessionStarted() {
        return isSessionStarted;
    }

    public void setSessionStarted(boolean sessionStarted) {
        isSessionStarted = sessionStarted;
    }

    public boolean isDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(boolean downLoadState) {
        this.downLoadState = downLoadState;
    }

    Long getDuration() {
        return duration;
    }

    void setDuration(Long duration) {
        this.duration = duration;
    }



    boolean getDownLoadState() {
        return downLoadState;
    }

    private void setCardDownLoadState(boolean downLoadState) {
        this.downLoadState = downLoadState;
    }

    CardIdentityBuilder getCardIdentityBuilder() {
        return cardIdentityBuilder;
    }

    String getStatusCode() {
        return statusCode;
    }

    private void setServerStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    String getStatusReason() {
        return statusReason;
    }

    private void setServerStatusReason(String statusReason) {
        this.statusReason = statusReason;
    }

    PageIdentityBuilder getPageIdentityBuilder() {
        return pageIdentityBuilder;
    }

    private void setCardIdentity(CardIdentityBuilder cardIdentityBuilder) {
        this.cardIdentityBuilder= cardIdentityBuilder;
    }

    private void setPageIdentity(PageIdentityBuilder pageIdentityBuilder) {
        this.pageIdentityBuilder= pageIdentityBuilder;
    }

    /**
     * Public field, so it can be written directly as well as through setLimitAdTrackingEnabled.
     */
    public boolean isLimitAdTrackingEnabled;

    public boolean getLimitAdTrackingEnabled() {
        return isLimitAdTrackingEnabled;
    }

    public void setLimitAdTrackingEnabled(boolean limitAdTrackingEnabled) {
        isLimitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    /**
     * Written only by setComponentIdDetails; setComponentIdInfo does not touch it.
     */
    private String componentIdDetails;
    public void setComponentIdDetails(String componentIdDetails) {
        this.componentIdDetails = componentIdDetails;
    }

    public String getComponentIdDetails() {
        return componentIdDetails;
    }

    /**
     * Chained form of setSessionStarted; it returns this so further setters can follow.
     */
    GenericLifeCycleBuilder setIsSessionStarted(boolean isSessionStarted) {
        this.setSessionStarted(isSessionStarted);
        return this;
    }

    GenericLifeCycleBuilder setCardIdentityBuilder(CardIdentityBuilder cardIdentityBuilder) {
        this.setCardIdentity(cardIdentityBuilder);
        return this;
    }

    GenericLifeCycleBuilder setPageIdentityBuilder(PageIdentityBuilder pageIdentityBuilder) {
        this.setPageIdentity(pageIdentityBuilder);
        return this;
    }

    /**
     * Each call yields a new, unset instance, so no state is shared between builds.
     */
    public static GenericLifeCycleBuilder builder() {
        return new GenericLifeCycleBuilder();
    }

    GenericLifeCycleBuilder setdownLoadState(boolean downLoadState) {
        this.setCardDownLoadState(downLoadState);
        return this;
    }

    GenericLifeCycleBuilder setStatusCode(String statusCode) {
        this.setServerStatusCode(statusCode);
        return this;
    }

    GenericLifeCycleBuilder setStatusReason(String statusReason) {
        this.setServerStatusReason(statusReason);
        return this;
    }

    GenericLifeCycleBuilder setEventClientId(String eventClientId) {
        this.eventClientId = eventClientId;
        return this;
    }


    GenericLifeCycleBuilder setDeepLinkRedirect(String deepLinkRedirect) {
        this.deepLinkRedirect = deepLinkRedirect;
        return this;
    }

    GenericLifeCycleBuilder setDeepLinkDestination(String deepLinkDestination) {
        this.deepLinkDestination = deepLinkDestination;
        return this;
    }


    public String getActivityClassName() {
        return activityClassName;
    }

    void setActivityClassName(String activityClassName) {
        this.setComponentId(activityClassName);
    }

    /**
     * Chained alias for setDuration; a null argument clears any earlier duration.
     */
    GenericLifeCycleBuilder setLoadDuration(Long duration) {
        this.setDuration(duration);
        return this;
    }

    /**
     * Stores the value through the inherited LifecycleEvent setComponentId, not in
     * componentIdDetails.
     */
    GenericLifeCycleBuilder setComponentIdInfo(String componentIdDetails) {
        this.setComponentId(componentIdDetails);
        return this;
    }




}
