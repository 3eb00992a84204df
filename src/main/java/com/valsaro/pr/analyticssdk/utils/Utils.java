package com.valsaro.pr.analyticssdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.DeviceInfo;
import com.valsaro.analytics.events.pojos.event.eventdata.analytics.info.ScreenResolution;
import com.valsaro.myaccount.events.pojos.collector.event.SoftwareInfo;
import com.valsaro.pr.analyticssdk.sdk.event.TmoAnalyticsSdk;
import com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.softwareinfoevent.SoftwareInformation;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class is a wrapper class that has few utility methods through out its workflow
 */

@SuppressWarnings("PMD.AtLeastOneConstructor")
public final class Utils {

    /**
     * Checks whether the given permission is granted to the caller or this app.
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(final Context context, final String permission){

        // checkCallingOrSelfPermission also returns true when an IPC caller, not this app, holds
        // the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Method to convert UNIX Time to Date Object
     *
     * @param milliSeconds
     * @return
     */
    @SuppressWarnings("PMD.ConfusingTernary")
    public static Date date(final long milliSeconds) {
        final Date d;

        // Same rule as AnalyticsCalendar.date: negative gives null and 0 is the epoch.
        if (milliSeconds >= 0) {

            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            d = calendar.getTime();

        } else {

            d = null;
        }

        return d;
    }

    /**
     * Method to get the package info for the application
     *
     * @param context
     * @return
     */
    @SuppressWarnings({"PMD.ConfusingTernary", "PMD.UselessParentheses"})
    public static PackageInfo getPackageInfo(Context context) {

        PackageManager m = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // Flags of 0 request only the basic package fields. On NameNotFoundException this
            // returns null, so callers must check for it.
            packageInfo = m.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Method to get the display metrics of the screen
     *
     * @param activity
     * @return
     */
    public static DisplayMetrics getScreenDensityWidth(Activity activity) {

        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the metrics of the display that this activity's window is on.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Method to return Default message for the missing / Internal Error
     *
     * @param className
     * @param msg
     * @return
     */
    public static String throwErrorForToString(String className, String msg) {
        Log.e(className, msg);
        // Also appends the message to the debug log file through setCurrentEvent.
        CurrentEvent.getInstance().setCurrentEvent(className + " : " + msg);
        // A single space stands in for the value, so a toString caller still gets a non-null
        // string.
        return " ";
    }

    /**
     * Builds the device information for SDK events
     * @return
     */
    public static DeviceInfo getDeviceInfo() {
        // When the SDK context is null the screen fields are 0.0 and the size reads "0.0 x 0.0".
        DisplayInfo screenInfo = new DisplayInfo(TmoAnalyticsSdk.getContext());
        return new DeviceInfo()
                .withGeneratingApplication(new SoftwareInfo()
                        .withComponentId(SoftwareInformation.getInstance().getComponentId())
                        .withComponentVersion(SoftwareInformation.getInstance().getComponentVersion()))
                .withOsVersion(Build.VERSION.RELEASE)
                .withOem(Build.MANUFACTURER)
                .withModel(Build.MODEL)
                .withOs("Android")
                .withOemId(Build.MODEL)
                .withStorage("Default Storage")
                .withScreenSize(screenInfo.getScreenResolution())
                .withOsLanguage(Locale.getDefault().getDisplayLanguage())
                .withScreenResolution(new ScreenResolution().withWidth(screenInfo.getScreenWidth()).
                        withHeight(screenInfo.getScreenHeight()));

    }

    /**
     * Checks whether the given permission is not denied.
     *
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermissionsGranted(final Context context, final String permission){
        // Any result other than DENIED counts as granted, unlike hasPermission, which requires
        // GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_DENIED;
    }
}
