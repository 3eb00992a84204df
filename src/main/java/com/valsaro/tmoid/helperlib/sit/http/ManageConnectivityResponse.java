package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.tmoid.helperlib.sit.SitErrorType;

/**
 * ManageConnectivityResponse object contains the ManageConnectivity response object passed by SIT API.
 *  It returns the response object with the following parameters:
 *  ePDG addresses
 *  Service names
 *  Device config
 */
public class ManageConnectivityResponse extends Response {
    public static final Parcelable.Creator<ManageConnectivityResponse> CREATOR = new Parcelable.Creator<ManageConnectivityResponse>() {
        @Override
        public ManageConnectivityResponse createFromParcel(Parcel source) {
            return new ManageConnectivityResponse(source);
        }

        @Override
        public ManageConnectivityResponse[] newArray(int size) {
            return new ManageConnectivityResponse[size];
        }
    };

    @SerializedName("epdg-addresses")
    private String[] epdgAddresses;

    @SerializedName("service-names")
    private ServiceNameInternal[] serviceNames;

    @SerializedName("device-config")
    private String deviceConfig;

    protected ManageConnectivityResponse(Parcel source) {
        super(source);
        // Read order mirrors writeToParcel: superclass state, ePDG addresses, service names,
        // device config. A null array written by writeStringArray or writeTypedArray comes back as
        // null here, not as an empty array.
        epdgAddresses = source.createStringArray();
        serviceNames = source.createTypedArray(ServiceNameInternal.CREATOR);
        deviceConfig = source.readString();
    }

    /**
     * Verifies if the response corresponds to the request.
     * @param request the ManageConnectivityRequest object
     * @return returns true if the object matches the response.
     */
    public boolean matchesRequest(ManageConnectivityRequest request) {
        // A response belongs to a request when their message ids are equal. No other request field
        // is compared.
        return this.getMessageId() == request.getMessageId();
    }

    /**
     * Writes the ManageConnectivityResponse to a Parcel object
     * @param dest the parcel received to write the object
     * @param flags write flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringArray(epdgAddresses);
        // flags are passed on to each ServiceNameInternal element's writeToParcel.
        dest.writeTypedArray(serviceNames, flags);
        dest.writeString(deviceConfig);
    }

    /**
     * Tags errors carried by this response as manage-connectivity failures.
     */
    @Override
    protected SitErrorType getSitErrorType() {
        return SitErrorType.MANAGE_CONNECTIVITY_OPERATION;
    }

    public String[] getEpdgAddresses() {
        return epdgAddresses;
    }

    public ServiceNameInternal[] getServiceNames() {
        return serviceNames;
    }

    public String getDeviceConfig() {
        return deviceConfig;
    }
}
