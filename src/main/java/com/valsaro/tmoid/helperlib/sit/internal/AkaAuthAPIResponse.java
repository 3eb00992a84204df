/*
 * Carries the token from an AKA token request, or the AgentException that stopped it, across a
 * Parcel; SitRequestManager fills in the exception when the worker throws.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AgentException;

/**
 * The EAP-AKA token from the SIT service, or the failure.
 */
public class AkaAuthAPIResponse extends BaseSitAPIResponse {

    private String aka_token;

    public AkaAuthAPIResponse() {
    }

    /**
     * Reads the token first and then the exception, in the order writeToParcel writes them.
     */
    public AkaAuthAPIResponse(Parcel in) {
        this.aka_token = in.readString();
        this.agent_exception = (AgentException) Utils.readExceptionFromParcel(in);
    }

    public String getAkaToken() {
        return aka_token;
    }

    public void setAkaToken(String akaToken) {
        this.aka_token = akaToken;
    }

    /**
     * True whenever an exception was set, even if a token is present too.
     */
    public boolean hasErrors() {
        return agent_exception != null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null token is written as a null string and comes back as null.
        dest.writeString(aka_token);
        Utils.writeExceptionToParcel(agent_exception, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AkaAuthAPIResponse> CREATOR = new Parcelable.Creator<AkaAuthAPIResponse>() {
        public AkaAuthAPIResponse createFromParcel(Parcel source) {
            return new AkaAuthAPIResponse(source);
        }

        public AkaAuthAPIResponse[] newArray(int size) {
            return new AkaAuthAPIResponse[size];
        }
    };
}
