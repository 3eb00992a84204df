/*
 * Marks the start of a page fetch with only the page identity, set by a chaining with-method and
 * serialized by Gson under page_identity.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.PageIdentity;

public class PageFetchStart extends LifecycleEvent {

    @SerializedName("page_identity")
    @Expose
    private PageIdentity pageIdentity;

    public PageFetchStart withPageIdentity(PageIdentity pageIdentity) {
        this.pageIdentity = pageIdentity;
        return this;
    }
}
