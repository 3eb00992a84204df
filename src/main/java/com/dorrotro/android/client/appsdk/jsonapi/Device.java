/*
 * Describes the device in one exposed line built from Build fields: manufacturer and model, then
 * the Android release and API level.
 */
package com.dorrotro.android.client.appsdk.jsonapi;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;

/** Describes the device to the server. */
public class Device {
    @Expose public String info;

    public Device(Context context) {
        info = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
