/*
 * Holds the server's answer to a getMSISDN call, with the MSISDN and a service fingerprint. Gson
 * maps these fields from the JSON keys msisdn and service-fingerprint, and they travel through a
 * Parcel after the superclass fields. Errors are tagged GET_MSISDN_DATA, and matchesRequest pairs
 * the response with a request by message id.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.valsaro.tmoid.helperlib.sit.SitErrorType;

public class GetMsisdnResponse extends Response {

    @SerializedName("msisdn")
    private String msisdn;

    @SerializedName("service-fingerprint")
    private String serviceFingerprint;

    protected GetMsisdnResponse(Parcel in) {
        super(in);
        // Read in the same order writeToParcel writes them, after the superclass data; changing
        // one side without the other shifts every later value.
        msisdn = in.readString();
        serviceFingerprint = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(msisdn);
        dest.writeString(serviceFingerprint);
    }

    @Override
    protected SitErrorType getSitErrorType() {
        return SitErrorType.GET_MSISDN_DATA;
    }

    public String getMsisdn()
    {
        return msisdn;
    }

    public String getServiceFingerprint() {
        return serviceFingerprint;
    }

    public static final Creator<GetMsisdnResponse> CREATOR = new Creator<GetMsisdnResponse>() {
        @Override
        public GetMsisdnResponse createFromParcel(Parcel in) {
            return new GetMsisdnResponse(in);
        }

        @Override
        public GetMsisdnResponse[] newArray(int size) {
            return new GetMsisdnResponse[size];
        }
    };

    /**
     * True only when both carry the same message id; passing a null request throws
     * NullPointerException.
     */
    public boolean matchesRequest(GetMsisdnRequest getMsisdnRequest){
        return getMessageId() == getMsisdnRequest.getMessageId();
    }
}
