package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Client {@link Parcelable} representation of a remote service.
 */
public class ServiceItem extends BaseRequest {

    /**
     * Parcelable needs this to rebuild instances on the receiving side.
     */
    public static final Parcelable.Creator<ServiceItem> CREATOR =
            new Parcelable.Creator<ServiceItem>() {
                @Override
                public ServiceItem createFromParcel(Parcel in) {
                    return new ServiceItem(in);
                }

                @Override
                public ServiceItem[] newArray(int size) {
                    return new ServiceItem[size];
                }
            };
    @SerializedName("service-name")
    private String serviceName;

    @SerializedName("service-fingerprint")
    private String serviceFingerprint;

    /**
     * Instantiates a new ServiceItem.
     *
     * @param serviceName the service name
     * @param serviceFingerprint the service fingerprint
     */
    public ServiceItem(String serviceName, String serviceFingerprint) {
        this.serviceName = serviceName;
        this.serviceFingerprint = serviceFingerprint;
    }

    /**
     * Instantiates a new ServiceItem from a parcel.
     *
     * @param in the parcel to read from
     */
    public ServiceItem(Parcel in) {
        // The read order must stay in step with writeToParcel: name, then fingerprint.
        serviceName = in.readString();
        serviceFingerprint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and read back as null.
        dest.writeString(serviceName);
        dest.writeString(serviceFingerprint);
    }

}
