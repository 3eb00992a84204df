package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Client {@link Parcelable} representation of a remote service.
 */
public class ServiceInstance extends BaseRequest {

    /**
     * Parcelable needs this to rebuild instances on the receiving side.
     */
    public static final Parcelable.Creator<ServiceInstance> CREATOR =
            new Parcelable.Creator<ServiceInstance>() {
                @Override
                public ServiceInstance createFromParcel(Parcel in) {
                    return new ServiceInstance(in);
                }

                @Override
                public ServiceInstance[] newArray(int size) {
                    return new ServiceInstance[size];
                }
            };
    @SerializedName("service-name")
    private String serviceName;

    @SerializedName("service-instance-id")
    private String serviceInstanceId;

    /**
     * Instantiates a new ServiceInstance.
     *
     * @param serviceName the service name
     * @param serviceInstanceId the service instance id
     */
    public ServiceInstance(String serviceName, String serviceInstanceId) {
        this.serviceName = serviceName;
        this.serviceInstanceId = serviceInstanceId;
    }

    /**
     * Instantiates a new ServiceInstance from a parcel.
     *
     * @param in the parcel to read from
     */
    public ServiceInstance(Parcel in) {
        // Reads in the same order writeToParcel writes: service name, then instance id. Changing
        // one without the other mixes up the two fields.
        serviceName = in.readString();
        serviceInstanceId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and read back as null.
        dest.writeString(serviceName);
        dest.writeString(serviceInstanceId);
    }

    /**
     * Gets service name.
     *
     * @return the service name
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Gets service instance id.
     *
     * @return the service instance id
     */
    public String getServiceInstanceId() {
        return serviceInstanceId;
    }

}
