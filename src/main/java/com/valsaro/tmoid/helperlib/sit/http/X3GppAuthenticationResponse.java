package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.tmoid.helperlib.sit.SitErrorType;

public class X3GppAuthenticationResponse extends Response {

    public static final Parcelable.Creator<X3GppAuthenticationResponse> CREATOR =
            new Parcelable.Creator<X3GppAuthenticationResponse>() {
                @Override
                public X3GppAuthenticationResponse createFromParcel(Parcel in) {
                    return new X3GppAuthenticationResponse(in);
                }

                @Override
                public X3GppAuthenticationResponse[] newArray(int size) {
                    return new X3GppAuthenticationResponse[size];
                }
            };

    @SerializedName("app-token")
    private String appToken;

    @SerializedName("aka-challenge")
    private String akaChallenge;

    @SerializedName("aka-token")
    private String akaToken;

    protected X3GppAuthenticationResponse(Parcel in) {
        // After the base fields, the order is akaChallenge, then akaToken, then appToken. This must
        // stay in step with writeToParcel.
        super(in);
        akaChallenge = in.readString();
        akaToken = in.readString();
        appToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(akaChallenge);
        dest.writeString(akaToken);
        dest.writeString(appToken);
    }

    @Override
    public boolean isSuccessful() {
        return super.isSuccessful();
    }

    /**
     * Returns true if the UE has been challenged to produce an AKA token: this response has a
     * non-empty {@code aka-challenge} field and {@link #STATUS_CODE_AKA_CHALLENGE_REQUEST} as the
     * response code.
     *
     * @return true if challenged for AKA
     */
    public boolean isUeChallengedForAka(){
        // Both conditions are required. A 1003 code with an empty challenge is not a challenge,
        // and neither is a challenge with another code. A challenge still makes
        // generateErrorException() return an exception, since 1003 is not success.
        return !TextUtils.isEmpty(akaChallenge) &&
                getResponseCode() == STATUS_CODE_AKA_CHALLENGE_REQUEST;
    }

    public boolean hasValidAkaToken(){
        // Requires a non-empty token and code 1000. A token on a failed response is not counted as
        // valid.
        return !TextUtils.isEmpty(getAkaToken()) && isSuccessful();
    }

    @Override
    protected SitErrorType getSitErrorType() {
        // All failures of this response are reported as authentication errors.
        return SitErrorType.AUTHENTICATION;
    }

    public boolean matchesRequest(X3GppAuthenticationRequest request){
        // Matching is by message id only; no other field is compared.
        return getMessageId() == request.getMessageId();
    }

    public String getAkaChallenge() {
        return akaChallenge;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getAkaToken() {
        return akaToken;
    }
}
