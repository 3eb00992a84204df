/*
 * Defines a parcelable request that asks for getMSISDN for one device id, and CREATOR rebuilds it
 * from a Parcel.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;

public class GetMsisdnRequest extends Request {

    /**
     * Passed to Request as the method name by every instance.
     */
    private static final String METHOD_NAME = "getMSISDN";

    public GetMsisdnRequest(String deviceId) {
        super(METHOD_NAME, deviceId);
    }

    protected GetMsisdnRequest(Parcel in) {
        super(in);
    }

    public static final Creator<GetMsisdnRequest> CREATOR = new Creator<GetMsisdnRequest>() {
        @Override
        public GetMsisdnRequest createFromParcel(Parcel in) {
            return new GetMsisdnRequest(in);
        }

        @Override
        public GetMsisdnRequest[] newArray(int size) {
            return new GetMsisdnRequest[size];
        }
    };
}
