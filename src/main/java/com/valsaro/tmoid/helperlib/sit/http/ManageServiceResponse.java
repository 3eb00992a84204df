/*
 * Holds the result of a manage-service call: an optional service instance and an optional instance
 * token. Gson decodes them through the SerializedName keys, and they move between processes as a
 * Parcelable. The string getters read from whichever nested object is present and return null when
 * it is missing. matchesRequest pairs a response with the request that carries the same message
 * id.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.tmoid.helperlib.sit.SitErrorType;

public class ManageServiceResponse extends Response {

    @SerializedName("service-instance")
    private ServiceInstance serviceInstance;

    @SerializedName("instance-token")
    private InstanceToken   instanceToken;


    /**
     * Reads in the order writeToParcel writes: base fields, then instance, then token. Either
     * object may come back null.
     */
    protected ManageServiceResponse(Parcel in) {
        super(in);
        serviceInstance = in.readParcelable(ServiceInstance.class.getClassLoader());
        instanceToken = in.readParcelable(InstanceToken.class.getClassLoader());
    }

    public static final Parcelable.Creator<ManageServiceResponse> CREATOR = new Parcelable.Creator<ManageServiceResponse>() {
        @Override
        public ManageServiceResponse createFromParcel(Parcel in) {
            return new ManageServiceResponse(in);
        }

        @Override
        public ManageServiceResponse[] newArray(int size) {
            return new ManageServiceResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(serviceInstance, flags);
        dest.writeParcelable(instanceToken, flags);
    }

    /**
     * Reports MANAGE_SERVICE_OPERATION as the error type for this response class.
     */
    @Override
    protected SitErrorType getSitErrorType() {
        return SitErrorType.MANAGE_SERVICE_OPERATION;
    }

    public ServiceInstance getServiceInstance() {
        return serviceInstance;
    }

    public InstanceToken getInstanceToken() {
        return instanceToken;
    }

    /**
     * Returns null when the response has no "service-instance" object, for example after an
     * operation that only returns a token.
     */
    public String getServiceInstanceId() {
        String serviceInstanceId = null;
        if(serviceInstance != null) {
            serviceInstanceId = serviceInstance.getServiceInstanceId();
        }
        return serviceInstanceId;
    }

    public String getInstanceTokenStr() {
        String serviceInstanceToken = null;
        if(instanceToken != null) {
            serviceInstanceToken = instanceToken.getServiceInstanceToken();
        }
        return serviceInstanceToken;
    }

    /**
     * Like getInstanceTokenStr, this returns null when the response carries no "instance-token".
     * The value is passed through as a string without parsing.
     */
    public String getInstanceTokenExpirationTime() {
        String serviceInstanceTokenExpirationTime = null;
        if(instanceToken != null) {
            serviceInstanceTokenExpirationTime = instanceToken.getExpirationTime();
        }
        return serviceInstanceTokenExpirationTime;
    }

    /**
     * Compares the ints directly. A request rebuilt from its JSON or from a Parcel keeps its
     * "message-id", so it still matches.
     */
    public boolean matchesRequest(ManageServiceRequest request) {
        return getMessageId() == request.getMessageId();
    }

}
