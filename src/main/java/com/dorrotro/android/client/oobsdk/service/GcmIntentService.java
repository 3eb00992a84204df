/*
 * Handles GCM intents queued as background work. A non-empty registration_id is stored as the
 * registration ID; otherwise the message extra is handed to the OobReceiver start listener as a
 * push notification. While the device is locked, the same intent is queued again after a short
 * sleep, up to a retry limit. The listener is told once, with the message, on the first locked
 * attempt, and once more, with null, when retries run out. regId, textToDisplay and retryCount are
 * static, so they carry over between work items and are read through the static getters.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.JobIntentService;

import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.utils.Logger;

public class GcmIntentService extends JobIntentService
{
    private static final String TAG = GcmIntentService.class.getSimpleName();

    public static final int JOB_ID = 1000;
    /**
     * Milliseconds slept before each re-queue; with MAX_ENQUEUEWORK_COUNT at 600, a device that
     * stays locked is polled about 599 times, roughly three minutes of sleeping plus queueing
     * time.
     */
    public static final int ENQUEUE_WORK_DELAY = 300;
    public static final int MAX_ENQUEUEWORK_COUNT = 10*60;
    /**
     * OOBRequestProcessor cancels the notification with this ID before it processes a message.
     */
    public static final int NOTIFICATION_ID = 1;

    private static String regId = null;
    private static String textToDisplay = null;
    private static int retryCount = 0;

    public GcmIntentService() {
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            throw new IllegalStateException("Unexpected empty bundle.");
        }
        String reg = intent.getStringExtra("registration_id");
        String msg = extras.getString("message");
        // This is overwritten by every intent, registration intents included, so it holds whatever
        // the latest intent carried, possibly null.
        textToDisplay = extras.getString("textToDisplay");

        if (reg != null && reg.length() != 0) {
            // We have a registration Id so this must be a registration message
            regId = reg;
        }
        else {
            if(msg == null) {
                Logger.w(TAG, "Message field in extras is null.");
                return;
            }

            // This is a push message
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // While locked, only the first attempt (retryCount 0) notifies the listener with the
            // message; re-queued attempts just count.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                // If phone is locked do not allow opening an Activity.
                if (retryCount == 0)
                    notifyStartListener(msg);

                retryCount++;
                if (retryCount < MAX_ENQUEUEWORK_COUNT) {
                    try {
                        // Short sleep to not get into a continuous loop too quickly
                        Thread.sleep(ENQUEUE_WORK_DELAY);
                    } catch (InterruptedException e) {
                        Logger.e(TAG, "Error while sleep the Thread ",e);
                    }
                    // The same intent is queued again and handled from the top; because retryCount
                    // is static, the count carries over to the next attempt.
                    enqueueWork(this, GcmIntentService.class, JOB_ID, intent);
                } else {
                    // Once the limit is hit, the listener gets null instead of the message, and
                    // the counter resets so the next push starts fresh.
                    notifyStartListener(null);
                    retryCount = 0;
                }
            } else {
                // The reset means a later push that arrives while locked will notify on its first
                // attempt again.
                retryCount = 0;
                notifyStartListener(msg);
            }
        }
    }

    public static String getRegId()
    {
        return regId;
    }

    public static String getTextToDisplay() {
        return textToDisplay;
    }

    /**
     * The listener is looked up at call time, so one installed after the service started is still
     * used, and a null msg is passed through unchanged.
     */
    private static void notifyStartListener(String msg) {
        if (OobReceiver.instance().getStartListener() == null)
            Logger.w(TAG, "StartListener is not initialized");
        else
            OobReceiver.instance().getStartListener().onStart(OobReceiver.MessageType.OOB_PUSH_NOTIFICATION, msg);
    }

}
