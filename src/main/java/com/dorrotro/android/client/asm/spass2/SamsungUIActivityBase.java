package com.dorrotro.android.client.asm.spass2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

/**
 * Base activity for Samsung Pass fingerprint UI operations.
 */
public abstract class SamsungUIActivityBase extends Activity implements Handler.Callback, SpassFingerprint.IdentifyListener, SpassFingerprint.RegisterListener {
    /**
     * Includes the package name, unlike the simple name used for the tag in LocationTracker.
     */
    private static final String logTag = SamsungUIActivityBase.class.getName();

    public static final String UI_ID = "UI";
    public static final String TRANS_TEXT = "TRANS_TEXT";

    public static final int UI_ID_CREATEPIN = 1;
    public static final int UI_ID_PIN = 2;
    public static final int UI_ID_TRANS = 3;
    public static final int UI_ID_SPASSCHECK = 4;

    /**
     * Result codes passed to NotifyCaller.
     */
    public static final int SPASSOK = 1;
    public static final int LINK_CLICKED = 12;
    public static final int PROCESS_FIDO_ERROR = 13;
    public static final int NO_MORE_ATTEMPTS = 14;
    public static final int CHANGE_TOKEN = 15;
    public static final int CANCELED = 16;

    public static final String AuthSuccess = "SUCCESS";

    /**
     * Handler operation to start identify.
     */
    protected static final int HANDLER_OP_START_IDENTIFY = 1;

    /**
     * Handler operation to handle onReady callback.
     */
    protected static final int HANDLER_OP_ON_READY = 2;

    /**
     * Handler operation to handle onStarted callback.
     */
    protected static final int HANDLER_OP_ON_STARTED = 3;

    /**
     * Set from startIdentifyImpl's return value, so it is true only once a start has succeeded.
     */
    protected boolean hasStartedIdentify; // flag to control startIdentify, which should be sent to OS only once.
    private boolean isRegistering; // true while the register finger UI is shown over this activity.
    public int returnedFingerindex = 0;
    protected int currentUIType = UI_ID_CREATEPIN;
    protected String transText = null;

    protected UVTMatcherInParams mMatcherInParams = null;

    protected Spass mSpass;
    protected SpassFingerprint mFingerprint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(logTag, "onCreate");

        Intent intent = getIntent();
        // New is a first launch. Started means the activity was recreated while an operation was
        // running. Completed means the result has already been delivered.
        switch (ActivityStarter.getState(intent)) {
            case New:
                ActivityStarter.setActivity(this,  intent);

                // The UI type defaults to UI_ID_CREATEPIN when the intent has no UI_ID extra.
                mMatcherInParams  = (UVTMatcherInParams)ActivityStarter.getIncomingData(getIntent());

                currentUIType = getIntent().getIntExtra(UI_ID, UI_ID_CREATEPIN);

                // A PIN request that carries transaction text is shown as a transaction
                // (UI_ID_TRANS) instead.
                if (currentUIType==UI_ID_PIN) {
                    transText = getIntent().getStringExtra(TRANS_TEXT);
                    //Normalize text for display
                    if (transText != null) {
                        currentUIType = UI_ID_TRANS;
                        // Paragraph tags become line breaks before Html.fromHtml reduces the
                        // markup to plain text. For example, "<p>A</p><p>B</p>" becomes
                        // "<br>A<br>B" and then A and B on separate lines.
                        transText = transText.replace("<p>", "<br>").replace("</p>", "");
                        //Use Html class to format properly
                        transText = Html.fromHtml(transText).toString();
                    }
                }

                try {
                    mFingerprint = new SpassFingerprint(this);

                    mSpass = new Spass();
                    mSpass.initialize(this);
                } catch (Exception e) {
                    // Only a SPASSCHECK request is answered here; for other UI types the activity
                    // stays open and mFingerprint or mSpass may be null.
                    Logger.w(logTag, "Failed to Create new instance of fingerprint", e);
                    if (currentUIType == UI_ID_SPASSCHECK) {
                        NotifyCaller(0, "");
                    }
                    break;
                }

                if (currentUIType == UI_ID_SPASSCHECK) { // Check if Samsung Pass is present
                    if (mSpass == null) { // mSpass not initialized
                        NotifyCaller(0, "");
                    } else { //It was initialized
                        //Make sure that Samsung Pass is present.
                        try {
                            // The caller reads result 1 with this data string as fingerprint
                            // support, and result 0 with "" as no support.
                            if (mSpass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT_CUSTOMIZED_DIALOG)) {
                                NotifyCaller(SPASSOK, "DEVICE_FINGERPRINT_CUSTOMIZED_DIALOG");
                            } else
                                NotifyCaller(0, "");
                        } catch (UnsupportedOperationException e) {
                            //Device does not support FPS service
                            Logger.i(logTag, "Fingerprint Service is not supported in the device");
                            NotifyCaller(0, "");
                            // An unsupported device is reported as 0, the same as the feature
                            // being disabled.
                            break;
                        }
                    }
                }
                break;
            case Started:
                // Activity had been recreated, and ActivityStarter.activity needs to be updated.
                ActivityStarter.setActivity(this,  intent);
                break;
            case Completed:
                Logger.e(logTag, "Activity had been recreated in Completed state and will be finished.");
                finish();
                break;
        }
    }

    /**
     * Requires mFingerprint to be non-null. With no enrolled finger, registration runs first and
     * onFinished() resumes the flow.
     */
    protected void startUIoperation() {
        if (mFingerprint.hasRegisteredFinger()) {
            startIdentify();
        } else {
            // Forward to register finger UI, which will register finger and call onFinished() callback after completion.
            isRegistering = true;
            mFingerprint.registerFinger(this, this);
        }
    }

    /**
     * Call this method to start identify, might be .e.g from inside a Handler callback.
     * It is safe to call this method multiple times, but the identify action will be started only once.
     */
    public void startIdentify() {
        // If startIdentifyImpl returns false the flag stays false, so a later call can try again.
        if (!hasStartedIdentify) {
            hasStartedIdentify = startIdentifyImpl();
        } else {
            Logger.w(logTag, "Fingerprint.startIdentify didn't get called because identify action has started.");
        }
    }

    /**
     * Abstract function corresponding to Fingerprint.startIdentify().
     */
    public abstract boolean startIdentifyImpl();

    /**
     * RegisterListener callback. If the user still has no enrolled finger after registration, the
     * operation ends as CANCELED.
     */
    @Override
    public void onFinished() {
        Logger.i(logTag, "RegisterListener.onFinished");
        isRegistering = false;

        if (mFingerprint.hasRegisteredFinger()) {
            startIdentify();
        } else {
            NotifyCaller(CANCELED, null);
        }
    }

    /**
     * Delivers the result only in the Started state, turning null data into "". In the New state
     * it throws. In the Completed state it only finishes the activity.
     */
    public void NotifyCaller(Integer resultCode, String data) {

        //Process ActivityStarter
        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
            Logger.i(logTag, "NotifyCaller (result=" + resultCode + ", data=" + data + ")");

            FpSamsung.ActivityStarterResult fpResponse = new FpSamsung.ActivityStarterResult();
            fpResponse.resultCode = resultCode;
            fpResponse.uvi = (data == null) ? "" : data;

            //Now Pass the consent status
            ActivityStarter.setResult(getIntent(), fpResponse);
        } else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
            throw new IllegalStateException("Illegal ActivityStarter state, should call ActivityStarter.setActivity first");
        }

        // Runs on every path that does not throw, so each notification also closes the activity.
        finish();
    }

    /**
     * Identify listener callback, called when the identify operation finishes.
     *
     * @param eventStatus status of the finished identify operation
     */
    public abstract void onFinished(int eventStatus);

    /**
     * Cancel identify operation and notify the caller.
     */
    protected void cancelOperation() {
        Logger.i(logTag, "cancelOperation");
        cancelIdentifyOperation();
        NotifyCaller(CANCELED, null);
    }

    /**
     * Cancel identify operation.
     */
    protected void cancelIdentifyOperation() {
        Logger.i(logTag, "Canceling fingerprint authentication");

        if (mFingerprint != null) {
            if (hasStartedIdentify) {
                Logger.i(logTag, "Calling Fingerprint.cancelIdentify");

                try {
                    mFingerprint.cancelIdentify();
                } catch (UnsupportedOperationException ex) {
                    Logger.e(logTag, "Failed to cancel fingerprint authentication", ex);
                }

                // Cleared even when cancelIdentify threw, so a later startIdentify will call the
                // OS again.
                hasStartedIdentify = false;
            } else {
                Logger.i(logTag, "Did not call Fingerprint.cancelIdentify, because identify action has not started.");
            }
        } else {
            Logger.e(logTag, "Did not call Fingerprint.cancelIdentify, because mFingerprint is null");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only HANDLER_OP_START_IDENTIFY has an action, but every message is reported as handled.
        switch (msg.what) {
            case HANDLER_OP_START_IDENTIFY:
                startIdentify();
                break;
        }

        return true;
    }

    @Override
    protected void onPause() {
        Logger.i(logTag, "onPause( isFinishing=" + isFinishing());

        // Any pause other than finger registration, including the app going to the background, ends
        // the operation as CANCELED and finishes the activity.
        if (!isRegistering) {
            cancelOperation();
        }
        super.onPause();
    }
    @Override
    public void onReady() {
        Logger.i(logTag, "IdentifyListener.onReady()");
    }

    @Override
    public void onStarted() {
        Logger.i(logTag, "IdentifyListener.onStarted()");
    }

    @Override
    public void onBackPressed() {
        Logger.i(logTag, "onBackPressed");
        // The identify is cancelled before CANCELED is reported, so the sensor is not left
        // listening.
        cancelOperation();
    }
}
