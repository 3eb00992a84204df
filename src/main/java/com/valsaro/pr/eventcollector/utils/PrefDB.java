/*
 * Reads and writes long values in one private app preferences file; getLong gives -1 for a missing
 * key or a null context.
 */
package com.valsaro.pr.eventcollector.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class to store preferences in shared prefs.
 */
public class PrefDB {
    public static long getLong(Context context, String key) {
        long value = -1;
        if (context != null) {
            SharedPreferences prefs = context
                    .getSharedPreferences("com.valsaro.connection_sdk.preferences_db", 0);
            value = prefs.getLong(key, -1);
        }
        return value;
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences prefs = context
                .getSharedPreferences("com.valsaro.connection_sdk.preferences_db", 0);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putLong(key, value).apply();
    }
}
