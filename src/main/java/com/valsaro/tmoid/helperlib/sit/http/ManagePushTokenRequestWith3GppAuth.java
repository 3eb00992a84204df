package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ManagePushTokenRequestWith3GppAuth extends MultiRequestWith3GppAuth {
    public static final Parcelable.Creator<ManagePushTokenRequestWith3GppAuth> CREATOR = new Parcelable.Creator<ManagePushTokenRequestWith3GppAuth>() {
        @Override
        public ManagePushTokenRequestWith3GppAuth createFromParcel(Parcel in) {
            return new ManagePushTokenRequestWith3GppAuth(in);
        }

        @Override
        public ManagePushTokenRequestWith3GppAuth[] newArray(int size) {
            return new ManagePushTokenRequestWith3GppAuth[size];
        }
    };

    private ManagePushTokenRequest managePushTokenRequest;

    /**
     * Constructor without 3GPP authentication data. The request body includes a
     * value for Mandatory Field Device_ID.
     * @param deviceId the device ID.
     */
    public ManagePushTokenRequestWith3GppAuth(String deviceId, String msisdn, String serviceName, int operation, String pushToken, String clientId) {
        // No 3GPP authentication data is sent. The inner request gets the same deviceId and is
        // added to the batch.
        super(deviceId);
        this.managePushTokenRequest = new ManagePushTokenRequest(deviceId, msisdn, serviceName, operation, pushToken, clientId);
        addRequest(this.managePushTokenRequest);
    }

    /**
     * Constructor with 3GPP authentication data. The request body includes a
     * value for the following Mandatory Field Device_ID, IMSI_EAP and AKA_TOKEN.
     * @param deviceId the device ID.
     * @param imsiEapId the IMSI_EAP_ID.
     * @param akaTokenCapdu the AKA_TOKEN CAPDU.
     */
    public ManagePushTokenRequestWith3GppAuth(String deviceId, String msisdn, String serviceName, int operation, String pushToken, String imsiEapId, String clientId, String akaTokenCapdu) {
        // Parameter order differs from the superclass call. imsiEapId sits between pushToken and
        // clientId, and akaTokenCapdu comes last. Callers pass several Strings in a row, so
        // swapped arguments compile without error.
        super(deviceId, imsiEapId, akaTokenCapdu);
        this.managePushTokenRequest = new ManagePushTokenRequest(deviceId, msisdn, serviceName, operation, pushToken, clientId);
        addRequest(this.managePushTokenRequest);
    }

    /**
     * The superclass constructor reads the JSON list. This class writes nothing of its own to the
     * parcel; its request is rebuilt from its JSON, the entry after the 3GPP authentication one.
     */
    protected ManagePushTokenRequestWith3GppAuth(Parcel in) {
        super(in);
        this.managePushTokenRequest = new Gson().fromJson(requests.get(1), ManagePushTokenRequest.class);
    }

    public ManagePushTokenRequest getManagePushTokenRequest() {
        return managePushTokenRequest;
    }
}
