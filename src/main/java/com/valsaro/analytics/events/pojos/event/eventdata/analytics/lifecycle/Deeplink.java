/*
 * Describes a deep-link lifecycle event by two strings, the redirect and the destination, each set
 * through a chaining with-method and written under its snake_case key.
 */
package com.valsaro.analytics.events.pojos.event.eventdata.analytics.lifecycle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Deeplink extends LifecycleEvent {

    /**
     * Stored exactly as passed; nothing here parses or checks the link text.
     */
    @SerializedName("deeplink_redirect")
    @Expose
    private String deeplinkRedirect;
    @SerializedName("deeplink_destination")
    @Expose
    private String deeplinkDestination;

    public Deeplink withDeeplinkRedirect(String deeplinkRedirect) {
        this.deeplinkRedirect = deeplinkRedirect;
        return this;
    }

    public Deeplink withDeeplinkDestination(String deeplinkDestination) {
        this.deeplinkDestination = deeplinkDestination;
        return this;
    }

}
