/*
 * Wraps the reply to a managePushToken call, which adds no data fields beyond what the Response
 * superclass parses and parcels. Its role is to report its own error type and to pair itself with
 * the request that produced it.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.helperlib.sit.SitErrorType;

public class ManagePushTokenResponse extends Response {
    public static final Parcelable.Creator<ManagePushTokenResponse> CREATOR = new Parcelable.Creator<ManagePushTokenResponse>() {
        @Override
        public ManagePushTokenResponse createFromParcel(Parcel in) {
            return new ManagePushTokenResponse(in);
        }

        @Override
        public ManagePushTokenResponse[] newArray(int size) {
            return new ManagePushTokenResponse[size];
        }
    };

    /**
     * With no fields of its own, the Parcel layout is exactly the superclass's.
     */
    protected ManagePushTokenResponse(Parcel in) {
        super(in);
    }

    @Override
    protected SitErrorType getSitErrorType() {
        return SitErrorType.MANAGE_PUSH_TOKEN_OPERATION;
    }

    /**
     * A response belongs to a request when getMessageId on each gives equal values under ==.
     */
    public boolean matchesRequest(ManagePushTokenRequest managePushTokenRequest) {
        return this.getMessageId() == managePushTokenRequest.getMessageId();
    }
}
