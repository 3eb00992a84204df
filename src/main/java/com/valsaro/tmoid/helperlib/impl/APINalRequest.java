/*
 * Parcelable request whose action is always NONE, built from explicit ids or from an IAMUser and
 * convertible back to one.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.sdk.impl.inbound.nal.IAMUser;

import java.util.Map;

public class APINalRequest extends APIRequest implements Parcelable {

    /**
     * Parcel reading runs through the APIRequest constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<APINalRequest> CREATOR = new Parcelable.Creator<APINalRequest>() {
        public APINalRequest createFromParcel(Parcel in) {
            return new APINalRequest(in);
        }

        public APINalRequest[] newArray(int size) {
            return new APINalRequest[size];
        }
    };

    protected APINalRequest(Parcel in) {
        super(in);
    }

    public APINalRequest(String userId, String clientId, String transId, Map<String, String> oauthParameters) {
        super(userId, NONE, clientId, transId, oauthParameters);
    }

    public APINalRequest(IAMUser iamUser) {
        super(iamUser.getUserId(), NONE, iamUser.getClientId(), iamUser.getTransId(), iamUser.getOauthParameters());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is the base comparison of user id, action, client id and transaction id;
        // hashCode uses only the transaction id, which equal requests share.
        return obj != null && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return transId.hashCode();
    }

    /**
     * Converts this request back to an IAMUser.
     */
    public IAMUser toIAMUser(){
        // The keep-me-logged-in flag comes from the store's current state, not from this request,
        // and the third argument is passed as null.
        return new IAMUser(getTransId(),getUserId(),null,store.getState().userInfo().keepMeLoggedIn(),
                getClientId(),getOauthParameters());
    }

    @Override
    public String toString() {
        return "request{" + super.toString() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
