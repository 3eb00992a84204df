/*
 * Starts the SDK once per process. getTmoAnalytics checks the INTERNET permission, creates the
 * single instance, builds a software event from the app's package name and version name, then sets
 * up EventCollector with debug turned on. The application context is kept in a static field that
 * getContext returns.
 */
package com.valsaro.pr.analyticssdk.sdk.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.pr.analyticssdk.utils.Utils;
import com.valsaro.pr.eventcollector.EventCollector;

import timber.log.Timber;

public class TmoAnalyticsSdk {
    @SuppressLint("StaticFieldLeak")
    private static volatile TmoAnalyticsSdk tmoAnalytics = null;
    /**
     * Static and filled from getApplicationContext in the constructor, so it stays null until
     * getTmoAnalytics first gets past the permission check.
     */
    private static Context context;


    private TmoAnalyticsSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The whole method is synchronized on the class, so the inner double check runs under a lock
     * already held; after the first success, calls only recheck the permission and return.
     */
    public static synchronized void getTmoAnalytics(Context context) {
        // This requires Internet permission

        if(!Utils.hasPermission(context, Manifest.permission.INTERNET)) {
            // Thrown before any state changes, so the call can be repeated once the permission is
            // granted.
            throw new IllegalArgumentException("INTERNET permission is required.");
        }
        if (tmoAnalytics == null) {
            synchronized (TmoAnalyticsSdk.class) {
                if (tmoAnalytics == null) {
                    tmoAnalytics = new TmoAnalyticsSdk(context);
                    PackageManager manager = context.getPackageManager();
                    PackageInfo info = null;
                    try {
                        info = manager.getPackageInfo(context.getPackageName(), 0);
                        TmoAnalytics.softwareEvent(context.getPackageName(),info.versionName,context).build();
                    } catch (PackageManager.NameNotFoundException e) {
                        Timber.d("NameNotFoundException occured");
                        e.printStackTrace();
                    }
                    EventCollector.getEventCollector(context);
                    EventCollector.setDebug(true);
                }
            }
        }

    }
    public static Context getContext() {
        return context;
    }
}
