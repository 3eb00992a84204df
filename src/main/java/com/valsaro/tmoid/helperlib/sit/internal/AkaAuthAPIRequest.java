/*
 * Carries an optional EAP-AKA token across a Parcel on top of the base SIT request fields;
 * SitRequestWorker answers this request type by fetching a new token from the server.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Asks the SIT service for an EAP-AKA token; the token it carries, if any, is re-used.
 */
public class AkaAuthAPIRequest extends BaseSitAPIRequest {

    /**
     * Null until set; a null token is written to the parcel and read back as null.
     */
    private String akaToken;

    public AkaAuthAPIRequest() {
    }

    /**
     * Reads the base fields first and then the token, the same order writeToParcel writes them;
     * swapping either side would misread the parcel.
     */
    AkaAuthAPIRequest(Parcel in) {
        super(in);
        readFromParcel(in);
    }

    @Override
    public void readFromParcel(Parcel p) {
        super.readFromParcel(p);
        this.akaToken = p.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(akaToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AkaAuthAPIRequest> CREATOR = new Parcelable.Creator<AkaAuthAPIRequest>() {
        public AkaAuthAPIRequest createFromParcel(Parcel in) {
            return new AkaAuthAPIRequest(in);
        }

        public AkaAuthAPIRequest[] newArray(int size) {
            return new AkaAuthAPIRequest[size];
        }
    };

    @Override
    public String getAkaToken() {
        return akaToken;
    }

    @Override
    public void setAkaToken(String akaToken) {
        this.akaToken = akaToken;
    }
}
