/*
 * Hosts the fingerprint prompt for one matcher request started through ActivityStarter. It reads
 * the action, texts and Signature handed over in the intent and its incoming data, then shows
 * FpAuthUiFragment. The fragment later reports its outcome through onCompleted, which stores an
 * FpMatcher.ActivityStarterResult on the intent and finishes. Back presses, pauses and early
 * failures (no signature, lockout) take the same onCompleted path, so these exits also end the
 * activity.
 */
package com.dorrotro.android.client.asm.authui.fps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.ShowWhenLocked;

import java.security.Signature;

public class FpActivity extends Activity
{
    public static final String KEY_FPS_ACTION = "FPS_ACTION";
    public static final String KEY_IN_TRANSACTION_TEXT = "TRANS_TEXT";
    public static final String KEY_SHOW_WHEN_LOCKED = "KEY_SHOW_WHEN_LOCKED";
    public static final String KEY_FALLBACK_TEXT = "KEY_FALLBACK_TEXT";
    private static final String tag = FpActivity.class.getSimpleName();

    private FPS_ACTION action;
    private String transactionText = null;
    private Signature signature;
    /**
     * Set once the window is attached. This activity's onPause and the fragment's onPause report a
     * result only after that, so a pause before the window exists is not taken as a cancel.
     */
    public boolean mAttachedToWindow = false;

    private String fallbackText = null;

    public enum FPS_ACTION
    {
        REGISTER,
        AUTHENTICATE,
        ACTION_MAX
    }

    @Override
    @TargetApi(23)
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        fallbackText = getIntent().getStringExtra(KEY_FALLBACK_TEXT);
        
        // The caller adds this extra only when the dorrotro.showWhenLocked extension is present.
        if (getIntent().getBooleanExtra(KEY_SHOW_WHEN_LOCKED, false)) {
            ShowWhenLocked.enable(this);
        }

        setContentView(R.layout.nnl_asm_native_fps_activity_main);

        Intent i = getIntent();
        // New is the first start of a request. Started means the activity was recreated for a
        // request already in progress, so it only rebinds itself to the intent. Completed means a
        // result already exists, so the activity just finishes.
        switch (ActivityStarter.getState(i)) {
            case New:
                // This must come before any onCompleted call below, because onCompleted throws
                // while the intent's state still reads New.
                ActivityStarter.setActivity(this, i);

                // A missing extra defaults to ACTION_MAX's ordinal (2), which skips the whole
                // block. REGISTER (0) and AUTHENTICATE (1) both run the same flow and differ only
                // in fallback handling.
                int actionIndex = i.getIntExtra(KEY_FPS_ACTION, FPS_ACTION.ACTION_MAX.ordinal());
                this.action = FPS_ACTION.values()[actionIndex];
                if (!FPS_ACTION.ACTION_MAX.equals(action)) {
                    this.transactionText = i.getStringExtra(KEY_IN_TRANSACTION_TEXT);
                    if (this.transactionText != null) {
                        Logger.d(tag, "Transaction Text: " + transactionText);
                    }
                    // Start Identify and Sign operation
                    Logger.d(tag, "Starting Identify and Sign Action");
                    // This is the same ActivityParams that FpMatcher passed to
                    // FingerprintManager.authenticate, so userLockout reflects any lockout error
                    // that call has reported by now.
                    FpMatcher.ActivityParams activityParams = (FpMatcher.ActivityParams) ActivityStarter.getIncomingData(getIntent());
                    this.signature = activityParams.signature;
                    // Reports an error without showing a dialog, and the activity finishes.
                    if (signature == null) {
                        Logger.e(tag, "Signature crypto object is null");
                        onCompleted(IMatcher.RESULT.ERRORAUTH, null);
                        break;
                    }
                    if (activityParams.userLockout) {
                        Logger.e(tag, "FPMatcher.UserLockout");
                        onCompleted(IMatcher.RESULT.USER_LOCKOUT, null);
                    } else {
                        showAuthenticationFragment();
                    }
                }
                break;
            case Started:
                ActivityStarter.setActivity(this, i);
                break;
            case Completed:
                Logger.e(tag, "Activity had been recreated in Completed state and will be finished.");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        Logger.i(tag, "onAttachedToWindow");
        mAttachedToWindow = true;
    }

    private void showAuthenticationFragment()
    {
        Logger.d(tag, "showAuthenticationFragment");
        FragmentManager fragmentManager = getFragmentManager();
        FpAuthUiFragment fragment = (FpAuthUiFragment) fragmentManager.findFragmentByTag("FPSFragment");
        // A fragment already added under this tag is reused, for example after a permission
        // result, so a second dialog is not stacked.
        if (fragment == null) {
            fragment = new FpAuthUiFragment();
            // commit() only schedules the add, so the setters below are in place before the
            // fragment builds its view.
            fragmentManager.beginTransaction().add(fragment, "FPSFragment").commit();
        }
        // The Signature is wrapped in a fresh CryptoObject on every call, and the fragment starts
        // listening with it.
        fragment.setCryptoObject(new FingerprintManager.CryptoObject(signature));
        // Transaction text takes priority. When it is present the fallback button is never
        // configured, so fallback is offered only for AUTHENTICATE without transaction text.
        if (this.transactionText != null) {
            fragment.setDescriptionText(this.transactionText);
        } else if (FPS_ACTION.AUTHENTICATE.equals(action)) {
            if (this.fallbackText != null) {
                fragment.setFallbackTitle(this.fallbackText);
            }
        }
    }

    @TargetApi(23)
    public void onCompleted(IMatcher.RESULT authSuccess, FingerprintManager.AuthenticationResult result)
    {
        Logger.d(tag, "onCompleted, authSuccess = " + authSuccess);
        FpMatcher.ActivityStarterResult startResult = new FpMatcher.ActivityStarterResult();
        // Only a Started request receives a result. A SUCCESS without an authenticated crypto
        // object is downgraded: SUCCESS with result null becomes ERRORAUTH with cryptoObject null.
        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
            startResult.Result = authSuccess;
            if (startResult.Result == IMatcher.RESULT.SUCCESS) {
                if (result != null && result.getCryptoObject() != null) {
                    startResult.cryptoObject = result.getCryptoObject();
                } else {
                    startResult.Result = IMatcher.RESULT.ERRORAUTH;
                    startResult.cryptoObject = null;
                }
            }
            ActivityStarter.setResult(getIntent(), startResult);
        } else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
            throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
        }
        // In any other state no result is set.

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The prompt reopens only when request code is 0 and the first permission was granted. A
        // denial is only logged.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The user just gave us permission.  Go check the sensor!
            Logger.d(tag, "FPS permission granted, performing authentication");
            showAuthenticationFragment();
        }
        else {
            Logger.d(tag, "FPS permission not granted");
        }
    }

    @Override
    public void onPause()
    {
        Logger.v(tag, "onPause");
        super.onPause();
        // isFinishing() is true once onCompleted has called finish(), so a result already reported
        // is not replaced by CANCEL. Leaving before the window attaches reports nothing.
        if (!isFinishing()) {
            if (mAttachedToWindow)
                onCompleted(IMatcher.RESULT.CANCEL, null);
        }
    }

    @Override
    public void onBackPressed()
    {
        Logger.v(tag, "onBackPressed");
        onCompleted(IMatcher.RESULT.CANCEL, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    /**
     * The fragment calls this on each sensor callback, so the wait limit given to ActivityStarter
     * restarts while the user is still interacting.
     */
    public void resetInactivityTimer() {
        ActivityStarter.resetTimeout(getIntent());
    }
}
