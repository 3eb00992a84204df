/*
 * Holds the body of a manageConnectivity call: the device ID goes to the Request superclass, and
 * an integer operation and a device group are serialized by Gson under the keys operation and
 * device-group. The object also travels through an Android Parcel, with the superclass fields
 * first and this class's two fields after them.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ManageConnectivityRequest object contains the ManageConnectivity request object
 * passed to SIT API.
 *
 * It returns the request body with the following information:
 *  Device-ID
 *  Operation
 *  Device group
 */
public class ManageConnectivityRequest extends Request {
    public static final Parcelable.Creator<ManageConnectivityRequest> CREATOR = new Parcelable.Creator<ManageConnectivityRequest>() {
        @Override
        public ManageConnectivityRequest createFromParcel(Parcel source) {
            return new ManageConnectivityRequest(source);
        }

        @Override
        public ManageConnectivityRequest[] newArray(int size) {
            return new ManageConnectivityRequest[size];
        }
    };

    @SerializedName("operation")
    private int operation;
    @SerializedName("device-group")
    private String deviceGroup;

    /**
     * The public constructor hands this to the superclass as the method name, so every request
     * built by the public constructor names the same call.
     */
    private static final String METHOD_NAME = "manageConnectivity";

    public ManageConnectivityRequest(String deviceId, int operation, String deviceGroup) {
        super(METHOD_NAME, deviceId);
        this.operation = operation;
        this.deviceGroup= deviceGroup;
    }

    /**
     * The superclass reads its own fields first, then operation and deviceGroup follow in the
     * order writeToParcel writes them. A Parcel carries no field names, so reordering either side
     * shifts every later value.
     */
    protected ManageConnectivityRequest(Parcel in) {
        super(in);
        this.operation = in.readInt();
        this.deviceGroup = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must come first so that the superclass fields sit ahead of this class's fields,
        // which is where the Parcel constructor looks for them.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.operation);
        dest.writeString(this.deviceGroup);
    }
}
