/*
 * Gson-mapped envelope header holding the client version, device id and timestamp. @SerializedName
 * maps the first two to snake_case JSON keys. Values are set through chained with* setters or the
 * plain device id setter.
 */
package com.valsaro.myaccount.events.pojos.collector.bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RequestBundleEnvelope {

    @Expose
    @SerializedName("client_version")
    private String clientVersion;
    @Expose
    @SerializedName("device_id")
    private String deviceId;
    /**
     * Gson writes a Date using its configured date format, not as epoch milliseconds, unless an
     * adapter says otherwise.
     */
    @Expose
    private Date timestamp;

    /**
     * The only setter here that returns nothing, so it cannot sit in a with* chain.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public RequestBundleEnvelope withClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public RequestBundleEnvelope withTimestamp(Date timestamp) {
        this.timestamp = timestamp;
        return this;
    }

}
