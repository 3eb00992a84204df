package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Associated with an outbound request to the SIT service<br/>
 * <p>
 * For SessionInstanceToken tokens: This is the object that is converted to JSON and sent on the wire
 * whenever we request a new token.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
// this is an API, many things won't be used in this helper lib
public class SitAPIRequest extends BaseSitAPIRequest {

    // The shorter constructors leave fingerprint or akaToken null. Nulls still parcel and come
    // back as null.
    private String serviceName = null;
    private String fingerprint = null;
    private String akaToken = null;

    // Package-private, like the two-argument form. Outside the package only the three-argument
    // constructor is reachable.
    SitAPIRequest(String serviceName) {
        this.serviceName = serviceName;
    }

    SitAPIRequest(String serviceName, String fingerprint) {
        this.serviceName = serviceName;
        this.fingerprint = fingerprint;
    }

    public SitAPIRequest(String serviceName, String fingerprint, String akaToken) {
        this.serviceName = serviceName;
        this.fingerprint = fingerprint;
        this.akaToken = akaToken;
    }

    SitAPIRequest(Parcel in) {
        super(in);
        readFromParcel(in);
    }


    // Impl of Parcelable

    @Override
    @SuppressWarnings("WeakerAccess")
    public void readFromParcel(Parcel p) {

        // Order must match writeToParcel: serviceName, fingerprint, akaToken.
        super.readFromParcel(p);
        this.serviceName = p.readString();
        this.fingerprint = p.readString();
        this.akaToken = p.readString();
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(serviceName);
        dest.writeString(fingerprint);
        dest.writeString(akaToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SitAPIRequest> CREATOR = new Parcelable.Creator<SitAPIRequest>() {
        public SitAPIRequest createFromParcel(Parcel in) {
            return new SitAPIRequest(in);
        }

        @SuppressWarnings("SameReturnValue")
        public SitAPIRequest[] newArray(int size) {
            return new SitAPIRequest[size];
        }
    };

    // Getters/setters

    public String getServiceName() {
        return serviceName;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    public String getAkaToken() {
        return akaToken;
    }

    // The only mutable field, letting the token be supplied after building with a shorter
    // constructor.
    public void setAkaToken(String akaToken) {
        this.akaToken = akaToken;
    }
}
