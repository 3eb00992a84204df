/*
 * Matcher for the keyguard authenticator. Registration and authentication both launch KgActivity
 * through ActivityStarter and then block on the static semaphore until KgActivity releases it in
 * finishWithResult. The result is kept in mResult and wrapped in KSMatcherOutParams. Enrollment
 * means the device has a secure lock screen, and settings are not supported.
 */
package com.dorrotro.android.client.asm.keyguard;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherOutParams;
import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.asm.sdk.UVTMatcherInParams;
import com.dorrotro.android.client.asm.sdk.UVTMatcherOutParams;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

import java.util.concurrent.Semaphore;

/**
 * Matcher implementation for KeyGuard authenticator
 */
public class KgMatcher implements IMatcher {

    private static final String TAG = KgMatcher.class.getSimpleName();
    /**
     * Starts with zero permits and is fair, so each acquire blocks until KgActivity releases
     * exactly one permit when it finishes.
     */
    public static final Semaphore lock = new Semaphore(0, true);

    /**
     * This field is overwritten on every launch; the SUCCESS default only applies before the first
     * launch.
     */
    public IMatcher.RESULT mResult = IMatcher.RESULT.SUCCESS;
    private final Context context;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KgMatcher(Context context, ProtocolType protocolType) {

        this.context = context;
    }

    @Override
    public IMatcher.MatcherOutParams register(IMatcher.MatcherInParams params) {

        // register and authenticate do the same thing, showing one credential prompt and returning
        // its result.
        launchActivity(params);

        if (mResult != RESULT.SUCCESS) {
            Logger.e(TAG, "perform registration failed.");
        }

        return new KSMatcherOutParams.KSMatcherOutParamsBuilder().setMatchResult(mResult).createKSMatcherOutParams(context);
    }

    @Override
    public IMatcher.MatcherOutParams authenticate(IMatcher.MatcherInParams params) {

        launchActivity(params);

        if (mResult != RESULT.SUCCESS) {
            Logger.e(TAG, "perform authentication failed.");
        }

        return new KSMatcherOutParams.KSMatcherOutParamsBuilder().setMatchResult(mResult).createKSMatcherOutParams(context);
    }

    @Override
    public IMatcher.MatcherSettingsOutParams settings(IMatcher.MatcherSettingsInParams params) {

        // Settings always report ERRORAUTH.
        return new IMatcher.MatcherSettingsOutParams(RESULT.ERRORAUTH);
    }

    @Override
    public void cancel() {
    }

    @Override
    public IMatcher.MatcherDefinedParamsClassList getMatcherDefinedParamsClassList() {
        return new IMatcher.MatcherDefinedParamsClassList(
                UVTMatcherInParams.class,
                UVTMatcherOutParams.class,
                IMatcher.MatcherSettingsInParams.class,
                IMatcher.MatcherSettingsOutParams.class);
    }

    /**
     * Checks if the User have enrolled in the authenticator
     *
     * @return enrollment status.
     */

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EnrollState isUserEnrolled() {

        // Below API 21 this throws IllegalStateException instead of reporting NOT_ENROLLED.
        if (Build.VERSION.SDK_INT < 21) {
            throw new IllegalStateException("Keyguard is not supported on this version of Android");
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A secure lock screen counts as enrollment, and anything else counts as NOT_ENROLLED.
        return mKeyguardManager.isKeyguardSecure() ? EnrollState.ENROLLED : EnrollState.NOT_ENROLLED;
    }

    @Override
    public boolean isUserIDValid(byte[] userID) throws AuthenticatorException {

        // Every user ID is accepted, including null.
        return true;
    }

    private void launchActivity(IMatcher.MatcherInParams params) {

        Intent intent = new Intent(context, KgActivity.class);

        Context caller = null;
        String text = null;

        if (params != null) {
            caller = params.getCallerActivity();
            text = params.getTransText();
        }

        // Without a caller activity the application context is used, and starting an activity from
        // a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (caller == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            caller = context;
        }

        // The text may be null; KgActivity passes it on as the description of the
        // confirm-credential screen.
        intent.putExtra("TRANSACTION_TEXT", text);

        // The value that ActivityStarter returns becomes the result read by register and
        // authenticate.
        mResult = (RESULT) ActivityStarter.startActivityForResult(caller, intent, null, 0);
        try {
            // Blocks until KgActivity releases a permit; if the wait throws, the error is logged
            // and mResult is left as assigned above.
            KgMatcher.lock.acquire();
        } catch (Exception e) {
            Logger.e(TAG, "Problem during wait", e);
        }
    }
}
