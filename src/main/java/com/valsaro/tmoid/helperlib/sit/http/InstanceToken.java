package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The InstanceToken class represents a TMO instance token.
 * It contains:
 * TMO instance token
 * TMO instance token expiration time
 */
public class InstanceToken extends BaseRequest {
    public static final Parcelable.Creator<InstanceToken> CREATOR = new Parcelable.Creator<InstanceToken>() {
        @Override
        public InstanceToken createFromParcel(Parcel in) {
            return new InstanceToken(in);
        }

        @Override
        public InstanceToken[] newArray(int size) {
            return new InstanceToken[size];
        }
    };

    /**
     * Gson maps the JSON key to this field, so renaming the Java field does not change the name
     * sent or received.
     */
    @SerializedName("service-instance-token")
    private String serviceInstanceToken;

    @SerializedName("expiration-time")
    private String expirationTime;

    /**
     * Creates an InstanceToken object from a Parcel
     * @param in the parcel container object
     */
    public InstanceToken(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, token first and then
        // expiration time. Reordering either method alone swaps the two values on unparceling.
        this.serviceInstanceToken = in.readString();
        this.expirationTime = in.readString();
    }

    /**
     * Writes the InstanceToken to a Parcel object
     * @param out the parcel received to write the object
     * @param flags write flags
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Must mirror the read order in the Parcel constructor.
        out.writeString(this.serviceInstanceToken);
        out.writeString(this.expirationTime);
    }

    /**
     * Gets the TMO instance token
     * @return gets the TMO instance token
     */
    public String getServiceInstanceToken() {
        return serviceInstanceToken;
    }
    
    /**
     * Gets the TMO instance token expiration time
     * @return gets the TMO instance token expiration time
     */
    public String getExpirationTime() {
        return expirationTime;
    }
}
