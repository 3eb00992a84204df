/*
 * Gson-mapped pair holding a component id and a component version. The fields are written as
 * component_id and component_version and set through chained setters.
 */
package com.valsaro.myaccount.events.pojos.collector.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SoftwareInfo {

    @Expose
    @SerializedName("component_id")
    private String componentId;
    @Expose
    @SerializedName("component_version")
    private String componentVersion;


    /**
     * Plain assignment with no validation, and it returns this for chaining.
     */
    public SoftwareInfo withComponentId(String componentId) {
        this.componentId = componentId;
        return this;
    }

    public SoftwareInfo withComponentVersion(String componentVersion) {
        this.componentVersion = componentVersion;
        return this;
    }

}
