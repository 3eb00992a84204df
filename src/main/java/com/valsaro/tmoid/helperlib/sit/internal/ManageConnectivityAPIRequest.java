package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Associated with an outbound request to the SIT service to manage the connectivity setup for a device
 * group<br/>
 */
@SuppressWarnings("unused")
// this is an API, many things won't be used in this helper lib
public class ManageConnectivityAPIRequest extends BaseSitAPIRequest {

    private int operation;
    private String deviceGroup;
    private String akaToken;

    /**
     * Initialize a ManageConnectivityAPIRequest
     *
     * @param operation   The connectivity operation to perform
     * @param deviceGroup Indicates what device group to enable or disable
     * @param akaToken    The AKA token for authentication purposes.
     */
    @SuppressWarnings("WeakerAccess")
    public ManageConnectivityAPIRequest(int operation, String deviceGroup, String akaToken) {
        // No argument is checked. Operation is stored as a raw int, and null strings survive
        // parcelling as null.
        this.operation = operation;
        this.deviceGroup = deviceGroup;
        this.akaToken = akaToken;
    }

    /**
     * The super call consumes nothing from the parcel, so readFromParcel does all the reading.
     */
    ManageConnectivityAPIRequest(Parcel in) {
        super(in);
        readFromParcel(in);
    }

    // Impl of Parcelable

    @Override
    @SuppressWarnings("WeakerAccess")
    public void readFromParcel(Parcel p) {

        // Read order must match writeToParcel exactly: operation, deviceGroup, akaToken. Moving
        // one read misaligns every field after it.
        super.readFromParcel(p);
        this.operation = p.readInt();
        this.deviceGroup = p.readString();
        this.akaToken = p.readString();
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public void writeToParcel(Parcel dest, int flags) {
        // Adds no bytes today. It is kept so this write stays paired with super.readFromParcel on
        // the read side.
        super.writeToParcel(dest, flags);
        dest.writeInt(operation);
        dest.writeString(deviceGroup);
        dest.writeString(akaToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ManageConnectivityAPIRequest> CREATOR = new Parcelable.Creator<ManageConnectivityAPIRequest>() {
        public ManageConnectivityAPIRequest createFromParcel(Parcel in) {
            return new ManageConnectivityAPIRequest(in);
        }

        @SuppressWarnings("SameReturnValue")
        public ManageConnectivityAPIRequest[] newArray(int size) {
            return new ManageConnectivityAPIRequest[size];
        }
    };

    // Getters/setters

    public int getOperation() {
        return operation;
    }

    public String getDeviceGroup() {
        return deviceGroup;
    }

    public String getAkaToken() {
        return akaToken;
    }

    public void setAkaToken(String akaToken) {
        this.akaToken = akaToken;
    }
}
