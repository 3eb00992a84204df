package com.valsaro.tmoid.helperlib.sit.http;

import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Base of the SIT responses: Parcelable, and read from the server's JSON.
 */
public abstract class BaseResponse implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
