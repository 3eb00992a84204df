package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.helperlib.sit.SessionInstanceToken;
import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AgentException;

/**
 * Associated with a inbound response from the SIT service<br/>
 * <p>
 * For SessionInstanceToken tokens: This is the object that has been converted from JSON, received on the wire
 * when we request a new token.
 */
@SuppressWarnings("WeakerAccess")
// this is an API, many things won't be used in this helper lib
public class SitAPIResponse extends BaseSitAPIResponse {

    /**
     * Package-private, so code in this package can set it without the setter.
     */
    String service_instance_token;
    /**
     * Held as the raw string received. It is not parsed or checked here.
     */
    String token_expiration_time;

    /** Empty constructor needed for json conversion */
    public SitAPIResponse() {}

    /**
     * @param instanceToken the token returned to the caller
     * @param tokenExpirationTime time the token expires
     */
    public SitAPIResponse(String instanceToken, String tokenExpirationTime) {
        this.service_instance_token = instanceToken;
        this.token_expiration_time = tokenExpirationTime;
    }

    /**
     * No super(in) call, since the base response has no parcel constructor.
     */
    public SitAPIResponse(Parcel in) {
        readFromParcel(in);
    }

    @SuppressWarnings("unused")
    public String getServiceInstanceToken() {
        return service_instance_token;
    }


    public void setServiceInstanceToken(String newToken) {
        service_instance_token = newToken;
    }

    public String getTokenExpirationTime() {
        return token_expiration_time;
    }


    public void setTokenExpirationTime(String newExpirationTime) {
        token_expiration_time = newExpirationTime;
    }

    /**
     * Checks only the exception. A response with a null token but no exception reports no errors.
     */
    public boolean hasErrors() {
        return agent_exception != null;
    }

    /**
     * Wrap this response's session instance token data into a new token object.
     *
     * @return the token
     */
    public SessionInstanceToken toSessionInstanceToken() {
        // Copies both strings as-is, nulls included, without looking at agent_exception. An error
        // response still yields a token object.
        return new SessionInstanceToken(service_instance_token, token_expiration_time);
    }

    // Parcelable interface

 @SuppressWarnings("WeakerAccess")
 public void readFromParcel(Parcel p) {
        // Order must match writeToParcel: token, expiration, then exception.
        this.service_instance_token = p.readString();
        this.token_expiration_time = p.readString();
     this.agent_exception = (AgentException) Utils.readExceptionFromParcel(p);
 }

    @Override
    @SuppressWarnings("WeakerAccess")
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service_instance_token);
        dest.writeString(token_expiration_time);
        Utils.writeExceptionToParcel(agent_exception, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SitAPIResponse> CREATOR = new Parcelable.Creator<SitAPIResponse>() {
        public SitAPIResponse createFromParcel(Parcel in) {
            return new SitAPIResponse(in);
        }

        @SuppressWarnings("SameReturnValue")
        public SitAPIResponse[] newArray(int size) {
            return new SitAPIResponse[size];
        }
    };
}
