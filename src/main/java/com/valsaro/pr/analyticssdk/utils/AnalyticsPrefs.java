package com.valsaro.pr.analyticssdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This class saves launch time and reads from shared preferences.
 */
@SuppressWarnings("PMD.AtLeastOneConstructor")
public final class AnalyticsPrefs {

    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private static SharedPreferences mPreferences;

    private static final String EXTRA_FIRST_LAUNCH_TIME = "appLaunchTime";
    private static final String EXTRA_LAST_LAUNCH_TIME = "lastLaunchTime";

    /**
     * This method is used to initiate the context .
     *
     * @param context
     */
    @SuppressWarnings("PMD.NullAssignment")
    public static void init(Context context) {
        // Must run before any save or get call, because setLong and getLong use mPreferences
        // without a null check.
        mContext = context;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Saves the current time as the first launch time.
     */
    public static void saveFirstLaunchTime() {
        // Without a context this stores 0, which getLong also returns for a missing key, so the
        // two cases look the same.
        setLong(EXTRA_FIRST_LAUNCH_TIME, mContext != null ? AnalyticsCalendar.getCurrentTime(mContext) : 0);
    }

    /**
     * Returns the saved first launch time.
     *
     * @return first launch time.
     */
    public static long getFirstLaunchTime() {
        return getLong(EXTRA_FIRST_LAUNCH_TIME);
    }

    /**
     * Saves the current time as the latest launch time.
     */
    public static void saveLastLaunchTime(){
        setLong(EXTRA_LAST_LAUNCH_TIME,  mContext != null ? AnalyticsCalendar.getCurrentTime(mContext) : 0);
    }

    /**
     * Returns the launch time after it was saved
     *
     * @return last launch time.
     */
    public static long getLastLaunchTime() {
        return getLong(EXTRA_LAST_LAUNCH_TIME);
    }

    private static void setLong(String key, long time){
        // apply() writes to disk in the background, but getLong sees the new value at once.
        mPreferences.edit().putLong(key, time).apply();
    }

    private static long getLong(String key){
        // Returns 0 when the key was never written.
        return mPreferences.getLong(key, 0);
    }
}
