package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Base of the SIT requests: Parcelable, and written to the server as JSON.
 */
public abstract class BaseRequest implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
