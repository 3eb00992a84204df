package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to a {@link MultiRequestWith3GppAuth}: entry 0 answers the 3GPP authentication, the
 * entries after it answer the batched calls.
 */
public class MultiResponseWith3GppAuth extends MultiResponse {

    public MultiResponseWith3GppAuth() {
    }

    public MultiResponseWith3GppAuth(Parcel in) {
        super(in);
    }

    public X3GppAuthenticationResponse getX3GppAuthenticationResponse() {
        return getResponse(0, X3GppAuthenticationResponse.class);
    }

    /**
     * Successful when the authentication entry is.
     */
    public boolean isSuccessful() {
        X3GppAuthenticationResponse authenticationResponse = getX3GppAuthenticationResponse();
        return authenticationResponse != null && authenticationResponse.isSuccessful();
    }

    public static final Parcelable.Creator<MultiResponseWith3GppAuth> CREATOR = new Parcelable.Creator<MultiResponseWith3GppAuth>() {
        @Override
        public MultiResponseWith3GppAuth createFromParcel(Parcel in) {
            return new MultiResponseWith3GppAuth(in);
        }

        @Override
        public MultiResponseWith3GppAuth[] newArray(int size) {
            return new MultiResponseWith3GppAuth[size];
        }
    };
}
