/*
 * Builds a multi-request that carries only the 3GPP authentication part and adds no request of its
 * own. It can be rebuilt from a Parcel through CREATOR. The identity and authentication response
 * go to the superclass with null as its third argument, and the message id is read back from the
 * embedded authentication request.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;

public class AkaTokenRequestWith3GppAuth extends MultiRequestWith3GppAuth {

    public AkaTokenRequestWith3GppAuth(String deviceId){
        super(deviceId);
    }

    public AkaTokenRequestWith3GppAuth(String deviceId, String identity, String authenticationResponse) {
        super(deviceId,identity,null,authenticationResponse);
    }

    public AkaTokenRequestWith3GppAuth(String deviceId, String identity, String authenticationResponse, int messageID) {
        super(deviceId,identity,null,authenticationResponse,messageID);
    }


    /**
     * Delegates to the embedded authentication request, so it reports whatever message id the
     * superclass stored there.
     */
    public int getMessageId(){
        return getX3GppAuthenticationRequest().getMessageId();
    }

    protected AkaTokenRequestWith3GppAuth(Parcel in) {
        super(in);
    }

    public static final Creator<AkaTokenRequestWith3GppAuth> CREATOR = new Creator<AkaTokenRequestWith3GppAuth>() {
        @Override
        public AkaTokenRequestWith3GppAuth createFromParcel(Parcel in) {
            return new AkaTokenRequestWith3GppAuth(in);
        }

        @Override
        public AkaTokenRequestWith3GppAuth[] newArray(int size) {
            return new AkaTokenRequestWith3GppAuth[size];
        }
    };
}
