/*
 * Starts every batch with a 3GPP authentication request built from the device id and, depending on
 * the constructor, imsiEap, akaToken and akaChallengeResponse. Each constructor adds that request
 * before any subclass constructor body runs, so it sits at index 0 and subclasses append their own
 * calls after it. The authentication request is also kept as a field for callers. Only the string
 * list is parcelled.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class MultiRequestWith3GppAuth extends MultiRequest {

    private X3GppAuthenticationRequest x3GppAuthenticationRequest;

    public MultiRequestWith3GppAuth(String deviceId) {
        x3GppAuthenticationRequest = new X3GppAuthenticationRequest(deviceId);
        addRequest(x3GppAuthenticationRequest);
    }

    public MultiRequestWith3GppAuth(String deviceId, String imsiEap, String akaToken) {
        x3GppAuthenticationRequest = new X3GppAuthenticationRequest(deviceId, imsiEap, akaToken);
        addRequest(x3GppAuthenticationRequest);
    }

    public MultiRequestWith3GppAuth(String deviceId, String imsiEap, String akaToken,
                                    String akaChallengeResponse) {
        x3GppAuthenticationRequest = new X3GppAuthenticationRequest(deviceId, imsiEap, akaToken,
                                                                    akaChallengeResponse);
        addRequest(x3GppAuthenticationRequest);
    }

    public MultiRequestWith3GppAuth(String deviceId, String imsiEap, String akaToken,
                                    String akaChallengeResponse, int messageId) {
        x3GppAuthenticationRequest = new X3GppAuthenticationRequest(deviceId, imsiEap, akaToken,
                                                                    akaChallengeResponse);
        // The id has to be set before addRequest, because addRequest keeps only the JSON text made
        // at that call. Setting the id afterwards would leave the batched entry with the generated
        // id.
        x3GppAuthenticationRequest.setMessageId(messageId);
        addRequest(x3GppAuthenticationRequest);
    }

    /**
     * Only the JSON list is parcelled. x3GppAuthenticationRequest is rebuilt from its first entry,
     * which every constructor adds.
     */
    protected MultiRequestWith3GppAuth(Parcel in) {
        super(in);
        // Gson restores the fields from their SerializedName keys, including "message-id", so the
        // rebuilt object carries the id that was sent.
        x3GppAuthenticationRequest = new Gson().fromJson(requests.get(0), X3GppAuthenticationRequest.class);
    }

    public static final Parcelable.Creator<MultiRequestWith3GppAuth> CREATOR = new Parcelable.Creator<MultiRequestWith3GppAuth>() {
        @Override
        public MultiRequestWith3GppAuth createFromParcel(Parcel in) {
            return new MultiRequestWith3GppAuth(in);
        }

        @Override
        public MultiRequestWith3GppAuth[] newArray(int size) {
            return new MultiRequestWith3GppAuth[size];
        }
    };

    /**
     * Changes made to the returned object do not reach the stored list, which holds the JSON taken
     * when the request was added.
     */
    public X3GppAuthenticationRequest getX3GppAuthenticationRequest() {
        return x3GppAuthenticationRequest;
    }
}
