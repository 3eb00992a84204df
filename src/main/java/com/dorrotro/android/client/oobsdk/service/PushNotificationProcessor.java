/*
 * Obtains a push registration ID for a sender ID. It reuses a cached ID from private preferences
 * when that ID was stored under the same app version code and Android ID, and otherwise requests a
 * new one. getRegId starts a background thread that asks Google Play services for a token, falls
 * back to GcmIntentService and retries, then posts the first result to the main-thread handler.
 * The handler calls onRegIdReceived, which stores the ID and releases the semaphore that getRegId
 * waits on for up to 20 seconds. A static flag lets only one request thread start at a time across
 * instances.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.dorrotro.android.client.utils.Logger;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushNotificationProcessor implements OOBRequestProcessor.RegistrationIdListener{

    public static final String PUSH_MSG = "push_msg";
    static final String TAG = PushNotificationProcessor.class.getSimpleName();

    /**
     * Fair semaphore that starts with no permits: getRegId blocks on it until onRegIdReceived
     * releases one.
     */
    private final Semaphore semaphore = new Semaphore(0, true);
    public static final String GCM_PREF = "GCMPreferences";
    /**
     * Shared by all instances; it is true while a registration thread is running or about to
     * start, and goes back to false when that thread ends or Play services are unavailable.
     */
    static AtomicBoolean registrationInProgress = new AtomicBoolean(false);
    // Registration ID loaded from the preferences or received from the listener.
    private String regId = null;
    Context context = null;

    // Delivers a received registration ID to the listener on the main thread.
    static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message)
        {
            Bundle receivedMessageBundle = message.getData();

            // The key matches the one the registration thread writes; the value may be null when
            // the first attempt got no ID.
            String receivedStrRegId = receivedMessageBundle.getString("reg_id");
            Logger.i(TAG, "Registration ID : " + receivedStrRegId);

            // msg.obj carries the listener to call; a message without one is only logged.
            if (message.obj != null)
            {
                ((OOBRequestProcessor.RegistrationIdListener)message.obj).onRegIdReceived(receivedStrRegId);
            }
        }
    };

    @Override
    public void onRegIdReceived(String regId) {
        this.regId = regId;
        // Releasing here ends the tryAcquire wait in getRegId, which then returns the field just
        // set.
        semaphore.release();
    }

    public PushNotificationProcessor(Context cntx) {
        context = cntx;

    }

    /**
     * Returns the cached or newly obtained ID. It returns null when nothing is cached and Play
     * services are missing, another request is already running, or no answer arrives within 20
     * seconds, and it can block the caller for up to that time.
     */
    public String getRegId(final String senderId2) {

        SharedPreferences prefs = getPreferences();
        // Preferences map the sender ID to its registration ID, that ID to the app version code it
        // was saved under, and "AndroidID" to the device's Android ID.
        String gcmId = prefs.getString(senderId2, "");

        if (gcmId.isEmpty()) {
            Logger.w(TAG, "Registration not found.");
            gcmId = null;
        } else {
            // A missing version entry reads as Integer.MIN_VALUE and so counts as a changed
            // version.
            int registeredVersion = prefs.getInt(gcmId, Integer.MIN_VALUE);
            int currentVersion = getAppVersion();

            if (registeredVersion != currentVersion) {
                Logger.w(TAG, "App version changed.");
                gcmId = null;
            }
            else
            {
                String androidId = prefs.getString("AndroidID", "");
                String currentAndroidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // A stored Android ID that differs from the current one drops the cached ID and
                // forces a new registration.
                if (!androidId.equals(currentAndroidId))
                {
                    Logger.w(TAG, "Android version has changed.");
                    gcmId = null;
                }
            }
        }

        // A cached ID that passed every check is returned at the end without contacting Play
        // services.
        regId = gcmId;

        // compareAndSet lets just one caller start a request; another caller with no cached ID
        // skips to the end and returns null.
        if (regId == null && registrationInProgress.compareAndSet(false, true)) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(context);
            boolean blnGcmSupported = true;
            // Any result other than SUCCESS disables registration; resolvable errors are only
            // logged here.
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    Logger.w(TAG, "isGooglePlayServicesAvailable error " + result);
                }
                blnGcmSupported = false;
            }

            if (blnGcmSupported) {
                // Discards permits left by an earlier release, such as a late answer after a
                // timeout, so the wait below ends only for this request's answer.
                semaphore.drainPermits();
                new Thread(new Runnable() {
                    private String senderId = senderId2;
                    private boolean listenerNotNull = true;

                    @Override
                    public void run() {
                    registrationInProgress.set(true);
                    // The delay doubles before each sleep: 200, 400, 800, 1600 and 3200 ms; then
                    // 6400 exceeds the cap, so there are at most six attempts and 6.2 seconds of
                    // sleep.
                    int delayMillis = 100;
                    String temp_regId = null;

                    // A null sender ID skips registration, so no answer is posted and getRegId
                    // returns null after its 20-second timeout.
                    if (senderId != null) {
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                        boolean notifiedIfAny = false;

                        for (; ; ) {
                            boolean shouldRetry = false;

                            try {
                                if (Build.VERSION.SDK_INT < 23)
                                {
                                    temp_regId = gcm.register(senderId);
                                }
                                else
                                {
                                    // Use InstanceID class for Android API >= 23 (M)

                                    InstanceID instanceID = InstanceID.getInstance(context);
                                    temp_regId = instanceID.getToken(senderId, "GCM", null);
                                }
                            }
                            catch (IOException localIOException)
                            {
                                // A failed request leaves temp_regId null, so the fallback and
                                // retry logic below takes over.
                                Logger.e(TAG, "Error while register the GoogleCloudMessaging ", localIOException);
                            }

                            if (temp_regId == null)
                            {
                                // Fall back to a registration ID received by GcmIntentService.

                                temp_regId = GcmIntentService.getRegId();

                                if (temp_regId == null)
                                {
                                    delayMillis *= 2;

                                    // limit maximum waiting time

                                    if (delayMillis <= 3200)
                                    {
                                        try
                                        {
                                            Thread.sleep(delayMillis);
                                        }
                                        catch (InterruptedException localInterruptedException)
                                        {
                                            Logger.e(TAG, "Error while sleep the Thread ", localInterruptedException);
                                        }

                                        shouldRetry = true;
                                    }
                                }
                            }

                            // Only the first attempt's result is posted to the listener, even when
                            // it is null; an ID obtained on a later retry is only saved to
                            // preferences below.
                            if (listenerNotNull && !notifiedIfAny)
                            {
                                Message msg = handler.obtainMessage();
                                msg.obj =  PushNotificationProcessor.this ;
                                Bundle messageBundle = new Bundle();
                                messageBundle.putString("reg_id",temp_regId);
                                msg.setData(messageBundle);
                                handler.sendMessage(msg);
                                notifiedIfAny = true;
                            }

                            // The loop ends on success, on a value from GcmIntentService, or once
                            // the delay passes its cap.
                            if (!shouldRetry)
                            {
                                break;
                            }
                        }

                        // Saves all three entries that getRegId checks, so a later call can reuse
                        // this ID without a request.
                        if (temp_regId != null) {
                            String androidId = Settings.Secure.getString(context.getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            int localAppVersion = getAppVersion();

                            Logger.i(TAG, "Sender ID : " + senderId);
                            Logger.i(TAG, "Android ID : " + androidId);
                            Logger.i(TAG, "App Version : " + localAppVersion);
                            Logger.i(TAG, "Reg ID : " + temp_regId);

                            SharedPreferences.Editor localEditor = getPreferences().edit();
                            localEditor.putInt(temp_regId, localAppVersion);
                            localEditor.putString(senderId, temp_regId);
                            localEditor.putString("AndroidID", androidId);
                            localEditor.apply();
                        }
                    }
                    // Cleared only after the result is saved, so a new request can start from here
                    // on.
                    registrationInProgress.set(false);
                    }

                }).start();

                try {
                    // On timeout the method returns null, while the thread may still finish and
                    // cache its ID for the next call.
                    boolean result1 = semaphore.tryAcquire(20000, TimeUnit.MILLISECONDS);
                    if (!result1 ) {
                        Logger.e(TAG,"QR Code scanning timed out");
                        return null;
                    }
                }catch (InterruptedException ex) {
                    // On interruption the method falls through and returns whatever regId holds,
                    // which may still be null.
                    Logger.e(TAG, "Failed to try acquire a semaphore ", ex);
                }
            }
            else {
                // Resets the flag set by compareAndSet, since no thread was started to clear it.
                registrationInProgress.set(false);
                Logger.w(TAG, "No valid Google Play Services APK found.");
                return null;
            }
        }
        return regId;
    }

    final SharedPreferences getPreferences() {
        return context.getSharedPreferences("GCMPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns the installed versionCode; a missing own package becomes an unchecked exception.
     */
    final int getAppVersion() {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

}
