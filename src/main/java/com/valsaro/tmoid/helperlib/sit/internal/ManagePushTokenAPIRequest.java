/*
 * Bundles the nine values of a push-token management request, including the AKA token that the
 * base class requires every request to expose. All fields are set through the constructor, and
 * only the AKA token can be changed afterwards, through setAkaToken. To cross a process boundary,
 * the object is written by writeToParcel and rebuilt by CREATOR, whose constructor chains to
 * readFromParcel. Both sides walk the fields in the same fixed order.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Associated with an outbound request to the SIT service to manage the push token associated with a
 * Connectivity service<br/>
 */
public class ManagePushTokenAPIRequest extends BaseSitAPIRequest {

    private String serviceName;
    private String msisdn;
    /**
     * This field and connectivityOperation are plain int codes that are stored and parcelled
     * exactly as given; nothing here checks their range.
     */
    private int operation;
    private String pushToken;
    private String packageName;
    private int connectivityOperation;
    private String deviceGroup;
    private String clientId;
    private String akaToken;

    @SuppressWarnings("WeakerAccess")
    public ManagePushTokenAPIRequest(String serviceName, String msisdn, int operation,
                                     String pushToken, String packageName, int connectivityOperation,
                                     String deviceGroup, String clientId, String akaToken) {
        this.serviceName = serviceName;
        this.msisdn = msisdn;
        this.operation = operation;
        this.pushToken = pushToken;
        this.packageName = packageName;
        this.connectivityOperation = connectivityOperation;
        this.deviceGroup = deviceGroup;
        this.clientId = clientId;
        this.akaToken = akaToken;
    }

    /**
     * Package-private, so it is reachable from CREATOR and other classes in this package. The base
     * constructor reads nothing from the parcel, so readFromParcel consumes every field.
     */
    ManagePushTokenAPIRequest(Parcel in) {
        super(in);
        readFromParcel(in);
    }

    // Impl of Parcelable

    @Override
    @SuppressWarnings("WeakerAccess")
    public void readFromParcel(Parcel p) {

        // The base implementation reads nothing, so the first value taken is serviceName. The
        // order here must match writeToParcel field for field; for example, reading msisdn before
        // serviceName would silently swap the two strings.
        super.readFromParcel(p);
        this.serviceName = p.readString();
        this.msisdn = p.readString();
        this.operation = p.readInt();
        this.pushToken = p.readString();
        this.packageName = p.readString();
        this.connectivityOperation = p.readInt();
        this.deviceGroup = p.readString();
        this.clientId = p.readString();
        this.akaToken = p.readString();
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes nothing, so the stream is exactly seven strings and two ints,
        // starting with serviceName and ending with akaToken.
        super.writeToParcel(dest, flags);
        dest.writeString(serviceName);
        dest.writeString(msisdn);
        dest.writeInt(operation);
        dest.writeString(pushToken);
        dest.writeString(packageName);
        dest.writeInt(connectivityOperation);
        dest.writeString(deviceGroup);
        dest.writeString(clientId);
        dest.writeString(akaToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ManagePushTokenAPIRequest> CREATOR = new Parcelable.Creator<ManagePushTokenAPIRequest>() {
        public ManagePushTokenAPIRequest createFromParcel(Parcel in) {
            return new ManagePushTokenAPIRequest(in);
        }

        @SuppressWarnings("SameReturnValue")
        public ManagePushTokenAPIRequest[] newArray(int size) {
            return new ManagePushTokenAPIRequest[size];
        }
    };

    // Getters/setters

    public String getServiceName() {
        return serviceName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public int getOperation() {
        return operation;
    }

    public String getPushToken() {
        return pushToken;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getConnectivityOperation() {
        return connectivityOperation;
    }

    public String getDeviceGroup() {
        return deviceGroup;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAkaToken() {
        return akaToken;
    }

    /**
     * The only mutator, it lets the AKA token be replaced on an existing request while every other
     * field keeps its constructed value.
     */
    public void setAkaToken(String akaToken) {
        this.akaToken = akaToken;
    }
}
