/*
 * Bundles a getMSISDN request with 3GPP authentication data in one multi-request and keeps a
 * direct reference to that inner request. Both public constructors let the superclass set up the
 * authentication part first, then create the getMSISDN request for the same device id and register
 * it with addRequest. When the object is rebuilt from a Parcel, the inner request is parsed from
 * the JSON entry at index 1 of requests instead.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;

import com.google.gson.Gson;

public class GetMsisdnRequestWith3GppAuth extends MultiRequestWith3GppAuth {

    /**
     * In the public constructors this is the same object passed to addRequest; after unparceling
     * it is a separate Gson-built copy.
     */
    private GetMsisdnRequest getMsisdnRequest;

    public GetMsisdnRequestWith3GppAuth(String deviceId){
        super(deviceId);
        getMsisdnRequest = new GetMsisdnRequest(deviceId);
        addRequest(getMsisdnRequest);
    }

    public GetMsisdnRequestWith3GppAuth(String deviceId, String identity, String authenticationResponse){
        super(deviceId,identity,authenticationResponse);
        // Registered after the superclass constructor has run; the Parcel constructor expects it
        // at index 1 of requests.
        getMsisdnRequest = new GetMsisdnRequest(deviceId);
        addRequest(getMsisdnRequest);
    }


    /**
     * The getMSISDN request is rebuilt from its JSON, the entry after the 3GPP authentication one.
     */
    protected GetMsisdnRequestWith3GppAuth(Parcel in) {
        super(in);
        getMsisdnRequest = new Gson().fromJson(requests.get(1), GetMsisdnRequest.class);
    }

    public GetMsisdnRequest getMsisdnRequest() {
        return getMsisdnRequest;
    }

    public static final Creator<GetMsisdnRequestWith3GppAuth> CREATOR = new Creator<GetMsisdnRequestWith3GppAuth>() {
        @Override
        public GetMsisdnRequestWith3GppAuth createFromParcel(Parcel in) {
            return new GetMsisdnRequestWith3GppAuth(in);
        }

        @Override
        public GetMsisdnRequestWith3GppAuth[] newArray(int size) {
            return new GetMsisdnRequestWith3GppAuth[size];
        }
    };
}
