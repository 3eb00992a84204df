package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Request for the "3gppAuthentication" method. Each public constructor fills a different subset of
 * the fields, matching one step of the AKA exchange.
 */
public class X3GppAuthenticationRequest extends Request {

    public static final Parcelable.Creator<X3GppAuthenticationRequest> CREATOR =
            new Parcelable.Creator<X3GppAuthenticationRequest>() {
                @Override
                public X3GppAuthenticationRequest createFromParcel(Parcel in) {
                    return new X3GppAuthenticationRequest(in);
                }

                @Override
                public X3GppAuthenticationRequest[] newArray(int size) {
                    return new X3GppAuthenticationRequest[size];
                }
            };
    private static final String METHOD_NAME = "3gppAuthentication";
    /**
     * deviceType and osType stay 0 unless the three-argument constructor sets them.
     */
    @SerializedName("device-type")
    private int deviceType = 0;

    @SerializedName("os-type")
    private int osType = 0;

    @SerializedName("imsi-eap")
    private String imsiEap;

    @SerializedName("aka-token")
    private String akaToken;
    @SerializedName("aka-challenge-rsp")
    private String akaChallengeResponse;

    /**
     * Instantiates a new X3GppAuthenticationRequest from a parcel.
     *
     * @param in the parcel to read from
     */
    protected X3GppAuthenticationRequest(Parcel in) {
        // The base Request fields come first. The rest must follow the order writeToParcel writes:
        // deviceType, osType, imsiEap, akaToken, akaChallengeResponse.
        super(in);
        deviceType = in.readInt();
        osType = in.readInt();
        imsiEap = in.readString();
        akaToken = in.readString();
        akaChallengeResponse = in.readString();
    }

    /**
     * Instantiates a new X 3 gpp authentication request.
     *
     * @param deviceId the device id
     */
    public X3GppAuthenticationRequest(String deviceId) {
        // Leaves the type fields at 0 and all AKA strings null.
        super(METHOD_NAME, deviceId);
    }

    /**
     * Instantiates a new X 3 gpp authentication request.
     * The constructor with device type and os type for Initial request with no AKA and Mobile
     * network connection.
     *
     * @param deviceId the device id
     * @param deviceType the device type
     * @param osType the os type
     */
    public X3GppAuthenticationRequest(String deviceId, int deviceType, int osType) {
        super(METHOD_NAME, deviceId);
        this.deviceType = deviceType;
        this.osType = osType;
    }

    /**
     * Instantiates a new X 3 gpp authentication request.
     * The constructor with imsiEap and akaToken for the Initial Request with AKA Challenge
     * capability.
     *
     * @param deviceId the device id
     * @param imsiEap the imsi eap
     * @param akaToken the aka token
     */
    public X3GppAuthenticationRequest(String deviceId, String imsiEap, String akaToken) {
        // Initial AKA request. akaChallengeResponse stays null, and the type fields stay 0.
        super(METHOD_NAME, deviceId);
        this.imsiEap = imsiEap;
        this.akaToken = akaToken;
    }

    /**
     * Instantiates a new X 3 gpp authentication request.
     * The constructor with imsiEap, akaToken and AkaChallengeResponse for the repeated request with AKA
     * Challenge Response .
     *
     * @param deviceId the device id
     * @param imsiEap the imsi eap
     * @param akaToken the aka token
     * @param akaChallengeResponse aka challenge response
     */
    public X3GppAuthenticationRequest(String deviceId, String imsiEap, String akaToken, String akaChallengeResponse) {
        // Follow-up after a challenge. It carries the same imsiEap and akaToken plus the computed
        // response.
        super(METHOD_NAME, deviceId);
        this.imsiEap = imsiEap;
        this.akaToken = akaToken;
        this.akaChallengeResponse = akaChallengeResponse;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must be called first so the base fields sit at the front of the parcel, where the Parcel
        // constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeInt(deviceType);
        dest.writeInt(osType);
        dest.writeString(imsiEap);
        dest.writeString(akaToken);
        dest.writeString(akaChallengeResponse);
    }
}
