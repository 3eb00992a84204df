/*
 * Builds the "manageService" call, which carries an operation code and either a service item or a
 * service instance, and moves it between processes as a Parcelable. Each public constructor fills
 * exactly one of the two targets and leaves the other null. The Parcel constructor reads fields
 * back in the same order that writeToParcel writes them: base fields, operation, item, instance.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ManageServiceRequest extends Request {

    private static final String METHOD_NAME = "manageService";

    /**
     * Operation codes sent in the "operation" field; no constant here uses the value 4.
     */
    public static final int OPERATION_PROVISION                 = 0;
    public static final int OPERATION_RENEW                     = 1;
    public static final int OPERATION_REMOVE                    = 2;
    public static final int OPERATION_SUSPEND                   = 3;
    public static final int OPERATION_INSTANCE_TOKEN            = 5;
    public static final int OPERATION_AUTHORIZATION             = 6;

    @SerializedName("service-item")
    private ServiceItem serviceItem;

    @SerializedName("operation")
    private int operation;

    @SerializedName("service-instance")
    private ServiceInstance serviceInstance;


    /**
     * Targets a service item; serviceInstance stays null and is parcelled as a null entry.
     */
    public ManageServiceRequest(ServiceItem serviceItem, int operation, String deviceId) {
        super(METHOD_NAME, deviceId);
        this.operation = operation;
        this.serviceItem = serviceItem;
    }

    /**
     * Targets an existing service instance; serviceItem stays null.
     */
    public ManageServiceRequest(ServiceInstance serviceInstance, int operation, String deviceId) {
        super(METHOD_NAME, deviceId);
        this.operation = operation;
        this.serviceInstance = serviceInstance;
    }

    /**
     * Field order must match writeToParcel. readParcelable returns null for whichever target was
     * written as null, so an object from either constructor survives the round trip.
     */
    protected ManageServiceRequest(Parcel in) {
        super(in);
        operation = in.readInt();
        serviceItem = in.readParcelable(ServiceItem.class.getClassLoader());
        serviceInstance = in.readParcelable(ServiceInstance.class.getClassLoader());
    }

    public static final Parcelable.Creator<ManageServiceRequest> CREATOR = new Parcelable.Creator<ManageServiceRequest>() {
        @Override
        public ManageServiceRequest createFromParcel(Parcel in) {
            return new ManageServiceRequest(in);
        }

        @Override
        public ManageServiceRequest[] newArray(int size) {
            return new ManageServiceRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(operation);
        dest.writeParcelable(serviceItem, flags);
        dest.writeParcelable(serviceInstance, flags);
    }
}
