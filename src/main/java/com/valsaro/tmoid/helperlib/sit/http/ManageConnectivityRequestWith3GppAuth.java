package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * ManageConnectivityRequestWith3GppAuth object contains the 3GPP authentication request object
 * and the ManageConnectivity request object passed to SIT API.
 *
 * It returns the request object with the following parameters:
 *  IMSI EAP Identity
 *  AKA Token
 *  Device-ID
 *  Operation
 *  Device group
 */
public class ManageConnectivityRequestWith3GppAuth extends MultiRequestWith3GppAuth {
    public static final Parcelable.Creator<ManageConnectivityRequestWith3GppAuth> CREATOR = new Parcelable.Creator<ManageConnectivityRequestWith3GppAuth>() {
        @Override
        public ManageConnectivityRequestWith3GppAuth createFromParcel(Parcel source) {
            return new ManageConnectivityRequestWith3GppAuth(source);
        }

        @Override
        public ManageConnectivityRequestWith3GppAuth[] newArray(int size) {
            return new ManageConnectivityRequestWith3GppAuth[size];
        }
    };

    private ManageConnectivityRequest manageConnectivityRequest;

    /**
     * Constructor without 3GPP authentication data. The request body includes a
     * value for Mandatory Field Device_ID.
     * @param deviceId the device ID.
     */
    public ManageConnectivityRequestWith3GppAuth(String deviceId, int operation, String deviceGroup) {
        super(deviceId);
        // The inner request gets the same deviceId as the wrapper and is added to the batch kept
        // by MultiRequestWith3GppAuth. Building it without addRequest would leave it out of what
        // gets sent.
        this.manageConnectivityRequest = new ManageConnectivityRequest(deviceId, operation, deviceGroup);
        addRequest(this.manageConnectivityRequest);
    }

    /**
     * Constructor with 3GPP authentication data. The request body includes a
     * value for the following Mandatory Field Device_ID, IMSI_EAP and AKA_TOKEN.
     * @param deviceId the device ID.
     * @param imsiEapId the IMSI_EAP_ID.
     * @param akaTokenCapdu the AKA_TOKEN CAPDU.
     */
    public ManageConnectivityRequestWith3GppAuth(String deviceId, int operation, String deviceGroup,
                                                 String imsiEapId, String akaTokenCapdu) {
        // The IMSI EAP identity and AKA token go to the superclass. The inner request carries only
        // device ID, operation and device group.
        super(deviceId, imsiEapId, akaTokenCapdu);
        this.manageConnectivityRequest = new ManageConnectivityRequest(deviceId, operation, deviceGroup);
        addRequest(this.manageConnectivityRequest);
    }

    /**
     * The superclass constructor reads the JSON list. This class writes nothing of its own; its
     * request is rebuilt from its JSON, the entry after the 3GPP authentication one.
     */
    protected ManageConnectivityRequestWith3GppAuth(Parcel in) {
        super(in);
        this.manageConnectivityRequest = new Gson().fromJson(requests.get(1), ManageConnectivityRequest.class);
    }

    public ManageConnectivityRequest getManageConnectivityRequest() {
        return manageConnectivityRequest;
    }
}
