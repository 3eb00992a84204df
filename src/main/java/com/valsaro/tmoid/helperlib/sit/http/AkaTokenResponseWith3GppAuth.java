/*
 * Reads the 3GPP authentication part of a multi-response as the outcome of an AKA token exchange,
 * and can be rebuilt from a Parcel. Success means either that the device was challenged or that a
 * valid token came back, and the token getters delegate to the embedded authentication response.
 * When the superclass reports no error, generateErrorException still builds an AUTHENTICATION
 * error, so callers always receive an exception object.
 */
package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcel;

import com.valsaro.tmoid.helperlib.sit.SitErrorType;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;

public class AkaTokenResponseWith3GppAuth extends MultiResponseWith3GppAuth {

    public AkaTokenResponseWith3GppAuth(){

    }

    public AkaTokenResponseWith3GppAuth(Parcel in) {
        super(in);
    }





    /**
     * A challenge counts as success just like a valid token, so this alone doesn't tell which one
     * occurred; check isUeChallengedForAka or hasValidAkaToken for that.
     */
    @Override
    public boolean isSuccessful() {
        return isUeChallengedForAka() || hasValidAkaToken();
    }

    public boolean isUeChallengedForAka(){
        return getX3GppAuthenticationResponse().isUeChallengedForAka();
    }

    public boolean hasValidAkaToken(){
        return getX3GppAuthenticationResponse().hasValidAkaToken();
    }

    public String getAkaToken(){
        return getX3GppAuthenticationResponse().getAkaToken();
    }

    @Override
    public SitServerCommunicationErrorException generateErrorException(){
        // An error from the superclass takes priority, and only when it returns null is an
        // AUTHENTICATION error built here.
        SitServerCommunicationErrorException sitServerCommunicationErrorException = super.generateErrorException();
        if(sitServerCommunicationErrorException == null){
            // A failed response carries its authentication response code, while a successful one
            // gets the generic message, so this method never returns null.
            if(!isSuccessful()) {
                sitServerCommunicationErrorException = new SitServerCommunicationErrorException(SitErrorType.AUTHENTICATION, getX3GppAuthenticationResponse().getResponseCode());
            }else{
                sitServerCommunicationErrorException = new SitServerCommunicationErrorException(SitErrorType.AUTHENTICATION, "unexpected error");
            }
        }
        return sitServerCommunicationErrorException;
    }

    public static final Creator<AkaTokenResponseWith3GppAuth> CREATOR = new Creator<AkaTokenResponseWith3GppAuth>() {
        @Override
        public AkaTokenResponseWith3GppAuth createFromParcel(Parcel in) {
            return new AkaTokenResponseWith3GppAuth(in);
        }

        @Override
        public AkaTokenResponseWith3GppAuth[] newArray(int size) {
            return new AkaTokenResponseWith3GppAuth[size];
        }
    };
}
