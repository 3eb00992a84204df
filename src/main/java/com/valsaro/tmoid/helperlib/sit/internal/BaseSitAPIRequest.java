package com.valsaro.tmoid.helperlib.sit.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class for SIT API request objects. Enforces the requirement to proffer AKA token information
 * in all requests.
 */
abstract public class BaseSitAPIRequest implements Parcelable {

    // Indicates whether the API to which this request is sent requires authentication
    @SuppressWarnings("WeakerAccess")
    public boolean requiresAuthentication() {
        return true;
    }

    public abstract String getAkaToken();

    public abstract void setAkaToken(String akaToken);

    @SuppressWarnings("WeakerAccess")
    public BaseSitAPIRequest() {
    }

    /**
     * Reads nothing, because the base class parcels no fields. Subclasses call super(in) and then
     * readFromParcel to fill their own fields.
     */
    public BaseSitAPIRequest(Parcel in) {
    }

    public void readFromParcel(Parcel p) {
        // only implemented in subclasses with data members
    }

    /**
     * Writes nothing, so each subclass's first field starts the parcel. Subclasses still call
     * super so both sides stay symmetric.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // only implemented in subclasses with data members
    }

}
