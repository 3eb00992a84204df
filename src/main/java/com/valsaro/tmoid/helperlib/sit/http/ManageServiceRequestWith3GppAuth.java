/*
 * Pairs a 3GPP authentication request with one manage-service request in a single batch. The
 * superclass constructor adds the authentication request first, and then each constructor here
 * builds the ManageServiceRequest and appends its JSON. The list therefore has the authentication
 * entry at index 0 and this call at index 1. Constructors without imsiEap and akaToken use the
 * deviceId-only authentication request, and the others pass both values through. Only the JSON
 * list crosses a Parcel, so the Parcel constructor has to rebuild the field from that list.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ManageServiceRequestWith3GppAuth extends MultiRequestWith3GppAuth {

    private ManageServiceRequest manageServiceRequest;

    public ManageServiceRequestWith3GppAuth(ServiceItem serviceItem, int operation,
                                            String deviceId) {
        super(deviceId);
        // addRequest stores the JSON text at this moment, so later changes to
        // manageServiceRequest, such as a new message id, do not reach the batch that is sent or
        // parcelled.
        manageServiceRequest = new ManageServiceRequest(serviceItem, operation, deviceId);
        addRequest(manageServiceRequest);
    }

    public ManageServiceRequestWith3GppAuth(ServiceItem serviceItem, int operation,
                                            String deviceId, String imsiEap,
                                            String akaToken) {
        super(deviceId, imsiEap, akaToken);
        manageServiceRequest = new ManageServiceRequest(serviceItem, operation, deviceId);
        addRequest(manageServiceRequest);
    }

    /**
     * Same pairing, but the manage-service call targets a service instance instead of a service
     * item.
     */
    public ManageServiceRequestWith3GppAuth(ServiceInstance serviceInstance, int operation,
                                            String deviceId) {
        super(deviceId);
        manageServiceRequest = new ManageServiceRequest(serviceInstance, operation, deviceId);
        addRequest(manageServiceRequest);
    }

    public ManageServiceRequestWith3GppAuth(ServiceInstance serviceInstance, int operation,
                                            String deviceId, String imsiEap,
                                            String akaToken) {
        super(deviceId, imsiEap, akaToken);
        manageServiceRequest = new ManageServiceRequest(serviceInstance, operation, deviceId);
        addRequest(manageServiceRequest);
    }

    /**
     * Only the JSON request list is parcelled. manageServiceRequest is rebuilt from its entry, the
     * one after the 3GPP authentication request.
     */
    protected ManageServiceRequestWith3GppAuth(Parcel in) {
        super(in);
        manageServiceRequest = new Gson().fromJson(requests.get(1), ManageServiceRequest.class);
    }

    /**
     * Hides the superclass CREATOR so that unparcelling yields this type and rebuilds
     * manageServiceRequest from entry 1.
     */
    public static final Parcelable.Creator<ManageServiceRequestWith3GppAuth> CREATOR = new Parcelable.Creator<ManageServiceRequestWith3GppAuth>() {
        @Override
        public ManageServiceRequestWith3GppAuth createFromParcel(Parcel in) {
            return new ManageServiceRequestWith3GppAuth(in);
        }

        @Override
        public ManageServiceRequestWith3GppAuth[] newArray(int size) {
            return new ManageServiceRequestWith3GppAuth[size];
        }
    };

    /**
     * Kept so a response can be matched by message id.
     */
    public ManageServiceRequest getManageServiceRequest() {
        return manageServiceRequest;
    }

}
