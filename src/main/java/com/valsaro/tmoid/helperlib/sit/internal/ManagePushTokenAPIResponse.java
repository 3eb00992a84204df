/*
 * Reports the outcome of a push-token call that carries no payload beyond an optional
 * AgentException, which is the only value parcelled. Success means only that the exception is
 * absent, so isSuccess and hasErrors always return opposite values.
 */
package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.sdk.AgentException;

public class ManagePushTokenAPIResponse extends BaseSitAPIResponse {

    @SuppressWarnings("unused")
    public ManagePushTokenAPIResponse() {
    }

    // Parcelable impl

    @SuppressWarnings("unused")
    protected ManagePushTokenAPIResponse(Parcel in) {
        // Mirrors writeToParcel, which writes only this exception entry, so nothing else is
        // consumed from the parcel.
        this.agent_exception = (AgentException) Utils.readExceptionFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Utils.writeExceptionToParcel(agent_exception, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ManagePushTokenAPIResponse> CREATOR = new Parcelable.Creator<ManagePushTokenAPIResponse>() {
        public ManagePushTokenAPIResponse createFromParcel(Parcel in) {
            return new ManagePushTokenAPIResponse(in);
        }

        @SuppressWarnings("SameReturnValue")
        public ManagePushTokenAPIResponse[] newArray(int size) {
            return new ManagePushTokenAPIResponse[size];
        }
    };

    // Utils

    @SuppressWarnings("WeakerAccess")
    public boolean hasErrors() {
        return agent_exception != null;
    }

    public boolean isSuccess() {
        return !hasErrors();
    }
}
