package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Associated with an outbound request to the SIT service to get mobile subscriber identification information<br/>
 */
@SuppressWarnings("unused")
// this is an API, many things won't be used in this helper lib
public class MsisdnDataAPIRequest extends BaseSitAPIRequest {

    private String akaToken;

    /**
     * Authentication stays required, since requiresAuthentication is inherited unchanged as true.
     */
    @SuppressWarnings("WeakerAccess")
    public MsisdnDataAPIRequest(String akaToken) {
        this.akaToken = akaToken;
    }

    /**
     * Package-private. Unparcelling goes through CREATOR.
     */
    MsisdnDataAPIRequest(Parcel in) {
        super(in);
        readFromParcel(in);
    }

    // Impl of Parcelable

    @Override
    @SuppressWarnings("WeakerAccess")
    public void readFromParcel(Parcel p) {

        super.readFromParcel(p);
        // The token is the only parcelled field. Its read must stay paired with the single
        // writeString below.
        this.akaToken = p.readString();
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(akaToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MsisdnDataAPIRequest> CREATOR = new Parcelable.Creator<MsisdnDataAPIRequest>() {
        public MsisdnDataAPIRequest createFromParcel(Parcel in) {
            return new MsisdnDataAPIRequest(in);
        }

        @SuppressWarnings("SameReturnValue")
        public MsisdnDataAPIRequest[] newArray(int size) {
            return new MsisdnDataAPIRequest[size];
        }
    };

    // Getters/setters

    public String getAkaToken() {
        return akaToken;
    }

    public void setAkaToken(String akaToken) {
        this.akaToken = akaToken;
    }
}
