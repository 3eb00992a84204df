/*
 * Holds the activation and launch identifiers that Gson writes under the keys activation_uuid and
 * launch_uuid; each with-method sets one field and returns the same object so calls can be
 * chained.
 */
package com.valsaro.shared.events.pojos.event.eventdata.sessionaware;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model classes for Session information.
 */
public class SessionInfo {

    @SerializedName("activation_uuid")
    @Expose
    private String activationUuid;
    @SerializedName("launch_uuid")
    @Expose
    private String launchUuid;

    public SessionInfo withActivationUuid(String activationUuid) {
        this.activationUuid = activationUuid;
        return this;
    }

    public SessionInfo withLaunchUuid(String launchUuid) {
        this.launchUuid = launchUuid;
        return this;
    }

}
