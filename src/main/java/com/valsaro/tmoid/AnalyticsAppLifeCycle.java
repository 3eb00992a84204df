/*
 * Listens to lifecycle events to record launch times and send foreground start and stop events.
 * ON_CREATE sets new trace and activation ids and raises a flag. The first ON_START after that
 * keeps the activation id from ON_CREATE, and later ON_START calls install a fresh one. Each
 * ON_START also sets startTime, which comes from a stored first-launch time or, when none is
 * stored, from the clock after a start event is sent. ON_STOP reports the time elapsed since then.
 */
package com.valsaro.tmoid;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.pr.analyticssdk.sdk.activationid.ActivationId;
import com.valsaro.pr.analyticssdk.sdk.activationid.TraceId;
import com.valsaro.pr.analyticssdk.sdk.event.schemabuilders.TmoAnalytics;
import com.valsaro.pr.analyticssdk.utils.AnalyticsPrefs;
import com.valsaro.pr.connectionsdk.sdk.CreateEndEventCallable;
import com.valsaro.pr.connectionsdk.sdk.CreateStartEventCallable;

import java.util.UUID;

/**
 * Use AnalyticsAppLifeCycle to indicate whether the app has entered foreground or background state.
 */
public class AnalyticsAppLifeCycle implements LifecycleObserver {
    public static final String ANALYTICS_LAUNCH_PREF = "ANALYTICS_LAUNCH";
    private static final String FIRST_LAUNCH_TIME_KEY = "first_launch_time";
    /**
     * Set only by onCreate and cleared by the first foreground start, so it marks the first
     * foreground entry after creation.
     */
    private boolean isSessionStarted = false;
    private UUID foreGroundUUID = UUID.randomUUID();
    private UUID activationId = null;
    /**
     * Epoch milliseconds that the matching ON_STOP subtracts from the current time; for example a
     * stored value of 1000 and a stop at 5000 report 4000.
     */
    private long startTime;

    private Context context;

    public AnalyticsAppLifeCycle(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        TraceId.getInstance().setTraceId(UUID.randomUUID());
        ActivationId.getInstance().setActivationUuid(UUID.randomUUID());

        if (AnalyticsPrefs.getFirstLaunchTime() == 0) {
            AnalyticsPrefs.saveFirstLaunchTime();
        }
        isSessionStarted = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        AnalyticsPrefs.saveLastLaunchTime();
        // Replaced on every start, but on the first start after onCreate only this field changes;
        // the ActivationId singleton keeps the id set in onCreate.
        activationId = UUID.randomUUID();
        if (isSessionStarted) {
            TmoAnalytics.foregroundStartEvent(foreGroundUUID, isSessionStarted).build();
            isSessionStarted = false;
        } else {
            ActivationId.getInstance().setActivationUuid(activationId);
            TmoAnalytics.foregroundStartEvent(foreGroundUUID, isSessionStarted).build();
        }

        // reading the stored time also resets it, so read it only once
        long firstTimeInMills = retrieveFirstTimeInMills(context);
        if (firstTimeInMills == 0) {
            CreateStartEventCallable csr = new CreateStartEventCallable(getClass().getCanonicalName(), activationId.toString());
            csr.call();
            startTime = System.currentTimeMillis();
        } else {
            startTime = firstTimeInMills;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        TmoAnalytics.foregroundStopEvent(foreGroundUUID).build();
        // activationId is assigned in onEnterForeground, and ON_STOP follows ON_START, so it holds
        // a value here.
        CreateEndEventCallable cer = new CreateEndEventCallable(this.getClass().getCanonicalName(), 1200, activationId.toString(), System.currentTimeMillis() - startTime);
        cer.call();
    }

    public static long retrieveFirstTimeInMills(Context context) {
        SharedPreferences pref = context.getSharedPreferences(ANALYTICS_LAUNCH_PREF, Context.MODE_PRIVATE);
        long startTime = pref.getLong(FIRST_LAUNCH_TIME_KEY, 0);
        pref.edit().putLong(FIRST_LAUNCH_TIME_KEY, 0).apply();
        return startTime;
    }
}
