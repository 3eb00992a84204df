/*
 * Carries three values across Android component or process boundaries as a Parcelable: a device
 * surrogate string, a SecretKey and an integer handshake offset. writeToParcel and readFromParcel
 * must handle the fields in the same order, and CREATOR together with the Parcel constructor
 * rebuilds an instance from that stream.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import javax.crypto.SecretKey;

public class APIShieldHeaders implements Parcelable{

    private String deviceSurrogate;
    private SecretKey secretKey;
    private int handshakeOffset;

    /**
     * Android looks up this static CREATOR field by name to unparcel the type; newArray returns an
     * array of the requested size holding only nulls.
     */
    public static final Creator<APIShieldHeaders> CREATOR = new Creator<APIShieldHeaders>() {
        @Override
        public APIShieldHeaders createFromParcel(Parcel in) {
            return new APIShieldHeaders(in);
        }

        @Override
        public APIShieldHeaders[] newArray(int size) {
            return new APIShieldHeaders[size];
        }
    };

    public String getDeviceSurrogate() {
        return deviceSurrogate;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public int getHandshakeOffset() {
        return handshakeOffset;
    }

    public String toString() {
        String result = "{";
        result += "deviceSurrogate=" + deviceSurrogate;
        result += ",secretKey=";
        if (null != secretKey) {
            result += Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT);
        } else {
            result += "null";
        }
        result += ",handshakeOffset=" + handshakeOffset;
        result += "}";
        return result;
    }

    public APIShieldHeaders(String deviceSurrogate, SecretKey secretKey, int handshakeOffset) {
        this.deviceSurrogate = deviceSurrogate;
        this.secretKey = secretKey;
        this.handshakeOffset = handshakeOffset;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is string, serializable key, then int; readFromParcel reads in exactly this
        // order, so adding or reordering a field means changing both methods.
        dest.writeString(deviceSurrogate);
        // SecretKey extends java.security.Key, which is Serializable, so the key goes through Java
        // serialization; a null key is written and read back as null.
        dest.writeSerializable(secretKey);
        dest.writeInt(handshakeOffset);
    }

    /**
     * This is public and overwrites all three fields, so it can also refill an existing instance
     * from a parcel positioned at its data.
     */
    public void readFromParcel(Parcel parcel) {
        deviceSurrogate = parcel.readString();
        secretKey = (SecretKey)parcel.readSerializable();
        handshakeOffset = parcel.readInt();
    }

    public APIShieldHeaders(Parcel in) {
        readFromParcel(in);
    }
}
