/*
 * Immutable pair of a subscriber number and a service fingerprint that can cross a Binder call as
 * a Parcelable. writeToParcel and the Parcel constructor handle the two strings in the same order,
 * msisdn first and serviceFingerprint second, and CREATOR rebuilds instances on the receiving
 * side.
 */
package com.valsaro.tmoid.helperlib.sit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The subscriber's number, and the service fingerprint the SIT server sent with it.
 */
public class MsisdnData implements Parcelable {

    private final String msisdn;
    private final String serviceFingerprint;

    public MsisdnData(String msisdn, String serviceFingerprint) {
        this.msisdn = msisdn;
        this.serviceFingerprint = serviceFingerprint;
    }

    /**
     * Must read in the order writeToParcel writes; swapping these two lines would silently swap
     * the values.
     */
    protected MsisdnData(Parcel in) {
        msisdn = in.readString();
        serviceFingerprint = in.readString();
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getServiceFingerprint() {
        return serviceFingerprint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msisdn);
        dest.writeString(serviceFingerprint);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public static final Creator<MsisdnData> CREATOR = new Creator<MsisdnData>() {
        @Override
        public MsisdnData createFromParcel(Parcel in) {
            return new MsisdnData(in);
        }

        @Override
        public MsisdnData[] newArray(int size) {
            return new MsisdnData[size];
        }
    };
}
