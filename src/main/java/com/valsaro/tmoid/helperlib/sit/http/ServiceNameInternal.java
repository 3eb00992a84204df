/*
 * Holds four string fields. Gson fills them from JSON through the keys in the @SerializedName
 * annotations, or they are rebuilt from a Parcel through CREATOR. The Parcel constructor and
 * writeToParcel must read and write the fields in the same order, or values land in the wrong
 * fields.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceNameInternal extends BaseResponse {

    public static final Parcelable.Creator<ServiceNameInternal> CREATOR = new Parcelable.Creator<ServiceNameInternal>() {
        @Override
        public ServiceNameInternal createFromParcel(Parcel source) {
            return new ServiceNameInternal(source);
        }

        @Override
        public ServiceNameInternal[] newArray(int size) {
            return new ServiceNameInternal[size];
        }
    };
    @SerializedName("service-name")
    private String serviceName;

    @SerializedName("client-id")
    private String clientId;

    @SerializedName("package-name")
    private String packageName;

    @SerializedName("appstore-url")
    private String appstoreUrl;


    /**
     * The read order here (serviceName, clientId, packageName, appstoreUrl) matches the write
     * order in writeToParcel. Any new field must be added at the same position in both.
     */
    public ServiceNameInternal(Parcel in) {
        serviceName = in.readString();
        clientId = in.readString();
        packageName = in.readString();
        appstoreUrl = in.readString();
    }

    /**
     * Write to parcel.
     *
     * @param dest the dest
     * @param flags the flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceName);
        dest.writeString(clientId);
        dest.writeString(packageName);
        dest.writeString(appstoreUrl);
    }

    public String getServiceName() { return serviceName; }

    public String getClientId() { return clientId; }

    public String getPackageName() { return packageName; }

    public String getAppstoreUrl() { return appstoreUrl; }

}
