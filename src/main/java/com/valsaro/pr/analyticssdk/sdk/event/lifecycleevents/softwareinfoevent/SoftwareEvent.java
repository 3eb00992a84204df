/*
 * Collects the app id, client version and four timestamps, copies them into the shared
 * SoftwareInformation singleton, and returns them as JSON. The builder reads install and upgrade
 * times from the Android PackageManager and launch times from AnalyticsPrefs, passing each through
 * AnalyticsCalendar.date. The build method then publishes the values and serializes a new
 * SoftwareEvent with Gson.
 */
package com.valsaro.pr.analyticssdk.sdk.event.lifecycleevents.softwareinfoevent;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.pr.analyticssdk.utils.AnalyticsCalendar;
import com.valsaro.pr.analyticssdk.utils.AnalyticsPrefs;

import java.util.Date;

/**
 * Software Event class is responsible for Software Usage extrapolation and Component ID
 */
public class SoftwareEvent {

    /**
     * Gson writes these fields under these exact names, so renaming one changes the JSON keys.
     */
    String appID;
    String appClientVersion;
    Date installTimestamp, upgradeTimestamp, firstLaunchTimestamp, lastLaunchTimestamp;

    private SoftwareEvent(Builder builder) {
        this.appID = builder.appID;
        this.appClientVersion = builder.appClientVersion;
        this.installTimestamp = builder.installTime;
        this.upgradeTimestamp = builder.upgradeTime;
        this.firstLaunchTimestamp = builder.firstLaunchTime;
        this.lastLaunchTimestamp = builder.lastLaunchTime;
    }

    private JsonObject toJson() {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(this);
        JsonParser parser = new JsonParser();
        return (JsonObject) parser.parse(json);
    }

    public static class Builder {

        private String appID;
        private String appClientVersion;
        private Date installTime, upgradeTime, firstLaunchTime, lastLaunchTime;

        /**
         * With a null context, every timestamp is taken from 0 instead of from the package info or
         * the prefs.
         */
        public Builder(String appId, String appClientVersion, Context context) {
            this.appID = appId;
            this.appClientVersion = appClientVersion;

            // If getPackageInfo throws NameNotFoundException, the stack trace is printed and any
            // of installTime and upgradeTime not yet assigned stays null. The launch times below
            // are still set.
            try {
                installTime = AnalyticsCalendar.date(context != null ? context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).firstInstallTime : new Long(0));
                upgradeTime = AnalyticsCalendar.date(context != null ? context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).lastUpdateTime : new Long(0));
            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
            }

            firstLaunchTime = AnalyticsCalendar.date(context != null ? AnalyticsPrefs.getFirstLaunchTime() : 0);
            lastLaunchTime = AnalyticsCalendar.date(context != null ? AnalyticsPrefs.getLastLaunchTime() : 0);

        }

        /**
         * Overwrites all six SoftwareInformation values on every call, so later readers see the
         * most recently built event. The returned JSON comes from this builder's values, not from
         * the singleton.
         */
        public JsonObject build() {
            SoftwareInformation.getInstance().setComponentId(appID);
            SoftwareInformation.getInstance().setComponentVersion(appClientVersion);
            SoftwareInformation.getInstance().setFirstLaunchTimestamp(firstLaunchTime);
            SoftwareInformation.getInstance().setInstallTimestamp(installTime);
            SoftwareInformation.getInstance().setUpgradeTimestamp(upgradeTime);
            SoftwareInformation.getInstance().setLastLaunchTimestamp(lastLaunchTime);
            return new SoftwareEvent(this).toJson();
        }
    }

}
