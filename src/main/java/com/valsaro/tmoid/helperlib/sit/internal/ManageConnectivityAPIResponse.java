/*
 * Carries the result of a connectivity-management call: a response code, arrays of addresses and
 * service names, a config string and an optional AgentException. An instance can be built empty
 * and filled through the setters, or rebuilt from a Parcel through CREATOR, whose constructor
 * calls readFromParcel. writeToParcel and readFromParcel must walk the fields in the same order,
 * because a Parcel stores values without names.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.helperlib.sit.http.ServiceNameInternal;
import com.valsaro.tmoid.sdk.AgentException;

/**
 * Associated with a response from the SIT service when the device group connectivity has been managed<br/>
 */
@SuppressWarnings("unused")
// this is an API, many things won't be used in this helper lib
public class ManageConnectivityAPIResponse extends BaseSitAPIResponse {

    private int response_code;
    /**
     * Starts as an empty array rather than null, so getEpdgAddresses on a fresh response returns
     * zero entries; a setter call with null still replaces it.
     */
    private String[] epdg_addresses = {};
    private String device_config;
    private ServiceNameInternal[] service_names = {};

    public ManageConnectivityAPIResponse() {
    }

    /**
     * Does not pass the parcel to the base class; all state, the exception included, is restored
     * by readFromParcel.
     */
    public ManageConnectivityAPIResponse(Parcel in) {
        readFromParcel(in);
    }

    @SuppressWarnings("unused")
    public int getResponseCode() {
        return response_code;
    }

    public void setResponseCode(int response_code) {
        this.response_code = response_code;
    }

    @SuppressWarnings("WeakerAccess")
    public String[] getEpdgAddresses() {
        return epdg_addresses;
    }

    @SuppressWarnings("unused")
    public void setEpdgAddresses(String[] epdg_addresses) {
        this.epdg_addresses = epdg_addresses;
    }

    public String getDeviceConfig() {
        return device_config;
    }

    @SuppressWarnings("unused")
    public void setDeviceConfig(String device_config) {
        this.device_config = device_config;
    }

    public ServiceNameInternal[] getServiceNames() {
        return service_names;
    }

    @SuppressWarnings("unused")
    public void setServiceNames(ServiceNameInternal[] service_names) {
        this.service_names = service_names;
    }

    // Impl of Parcelable

    @SuppressWarnings("WeakerAccess")
    public void readFromParcel(Parcel in) {
        // Reads in the order writeToParcel writes: code, address array, service-name array, config
        // string, exception. Swapping two reads on one side would shift every later field.
        this.response_code = in.readInt();
        this.epdg_addresses = in.createStringArray();
        this.service_names = in.createTypedArray(ServiceNameInternal.CREATOR);
        this.device_config = in.readString();
        // The cast throws ClassCastException if the stored throwable is anything other than an
        // AgentException or null.
        this.agent_exception = (AgentException) Utils.readExceptionFromParcel(in);
    }

    /**
     * True only when an AgentException was set or came in through the parcel; response_code is not
     * consulted.
     */
    public boolean hasErrors() {
        return agent_exception != null;
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(response_code);
        dest.writeStringArray(epdg_addresses);
        // Each ServiceNameInternal writes itself with the same flags, and readFromParcel rebuilds
        // the array with ServiceNameInternal.CREATOR.
        dest.writeTypedArray(service_names, flags);
        dest.writeString(device_config);
        Utils.writeExceptionToParcel(agent_exception, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ManageConnectivityAPIResponse> CREATOR = new Parcelable.Creator<ManageConnectivityAPIResponse>() {
        public ManageConnectivityAPIResponse createFromParcel(Parcel source) {
            return new ManageConnectivityAPIResponse(source);
        }

        @SuppressWarnings("SameReturnValue")
        public ManageConnectivityAPIResponse[] newArray(int size) {
            return new ManageConnectivityAPIResponse[size];
        }
    };
}
