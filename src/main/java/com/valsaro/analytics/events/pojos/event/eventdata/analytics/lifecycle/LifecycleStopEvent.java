/*
 * Adds an elapsed duration to a lifecycle event; CardLoadStop and PageFetchStop inherit it along
 * with its chaining setter.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.Expose;

public class LifecycleStopEvent extends LifecycleEvent {

    /**
     * With no SerializedName, Gson's default naming writes this under the key duration.
     */
    @Expose
    private Long duration;

    public LifecycleStopEvent withDuration(Long duration) {
        this.duration = duration;
        return this;
    }

}
