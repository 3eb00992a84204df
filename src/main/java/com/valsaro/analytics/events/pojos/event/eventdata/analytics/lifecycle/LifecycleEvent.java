package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.shared.events.pojos.event.eventdata.sessionaware.EventDataWithSession;

/**
 * Base of the lifecycle events: the component that sent it and the analytics SDK that built it.
 * withComponentId returns the caller's own type.
 */
public class LifecycleEvent extends EventDataWithSession {

    @SerializedName("component_id")
    @Expose
    private String componentId;
    @SerializedName("analytics_sdk")
    @Expose
    private SoftwareInfo analyticsSdk;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    @SuppressWarnings("unchecked")
    public <T extends LifecycleEvent> T withComponentId(String componentId) {
        this.componentId = componentId;
        return (T) this;
    }

    public LifecycleEvent withAnalyticsSdk(SoftwareInfo analyticsSdk) {
        this.analyticsSdk = analyticsSdk;
        return this;
    }
}
