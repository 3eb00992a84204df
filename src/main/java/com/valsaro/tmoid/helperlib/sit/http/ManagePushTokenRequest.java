/*
 * Holds the body of a managePushToken call: a device ID passed to the Request superclass, plus
 * MSISDN, service name, operation code, push token and an optional client ID, each serialized by
 * Gson under the key in its annotation. The object is written to and read back from an Android
 * Parcel, with the superclass fields first and then the five fields here in a fixed order.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ManagePushTokenRequest extends Request {
    /**
     * These are the two operation codes defined here; the constructors copy the operation argument
     * as given without checking it against them.
     */
    public static final int OPERATION_REGISTER = 0;
    public static final int OPERATION_REMOVE = 1;

    public static final Parcelable.Creator<ManagePushTokenRequest> CREATOR = new Parcelable.Creator<ManagePushTokenRequest>() {
        @Override
        public ManagePushTokenRequest createFromParcel(Parcel in) {
            return new ManagePushTokenRequest(in);
        }

        @Override
        public ManagePushTokenRequest[] newArray(int size) {
            return new ManagePushTokenRequest[size];
        }
    };

    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("service-name")
    private String serviceName;
    @SerializedName("operation")
    private int operation;
    @SerializedName("push-token")
    private String pushToken;
    @SerializedName("client-id")
    private String clientId;

    private static final String METHOD_NAME = "managePushToken";

    /**
     * This constructor does not set a client ID, so clientId stays null; it is still written to
     * the Parcel, where a null string is read back as null.
     */
    public ManagePushTokenRequest(String deviceId, String msisdn, String serviceName, int operation, String pushToken) {
        super(METHOD_NAME, deviceId);
        this.msisdn = msisdn;
        this.serviceName = serviceName;
        this.operation = operation;
        this.pushToken = pushToken;
    }

    public ManagePushTokenRequest(String deviceId, String msisdn, String serviceName, int operation, String pushToken, String clientId) {
        super(METHOD_NAME, deviceId);
        this.msisdn = msisdn;
        this.serviceName = serviceName;
        this.operation = operation;
        this.pushToken = pushToken;
        this.clientId = clientId;
    }

    /**
     * The reads mirror writeToParcel: superclass fields, then msisdn, serviceName, operation,
     * pushToken and clientId, with operation as an int and the rest as strings.
     */
    protected ManagePushTokenRequest(Parcel in) {
        super(in);
        this.msisdn = in.readString();
        this.serviceName = in.readString();
        this.operation = in.readInt();
        this.pushToken = in.readString();
        this.clientId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.msisdn);
        dest.writeString(this.serviceName);
        dest.writeInt(this.operation);
        dest.writeString(this.pushToken);
        dest.writeString(this.clientId);
    }
}
