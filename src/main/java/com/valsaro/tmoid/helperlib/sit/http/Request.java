/*
 * Common fields of every single JSON call: a message id, the method name and the device id. They
 * are keyed by SerializedName for Gson and copied field by field into a Parcel.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.valsaro.tmoid.helperlib.sit.Utils;

public abstract class Request extends BaseRequest {

    /**
     * Each new instance draws a fresh id. The Parcel constructor replaces it with the parcelled
     * value, so responses can still be matched after a round trip.
     */
    @SerializedName("message-id")
    private int    messageId = Utils.getNewInternalUId();

    @SerializedName("method")
    private String method;

    @SerializedName("device-id")
    private String deviceId;


    /**
     * Reads in the same order writeToParcel writes: id, method, device id.
     */
    protected Request(Parcel in) {
        messageId = in.readInt();
        method = in.readString();
        deviceId = in.readString();
    }

    public Request(String method, String deviceId) {
        this.method    = method;
        this.deviceId  = deviceId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(method);
        dest.writeString(deviceId);
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
