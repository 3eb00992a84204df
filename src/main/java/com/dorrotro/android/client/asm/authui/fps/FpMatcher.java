/*
 * Fingerprint matcher that turns a blocking register or authenticate call into a UI round trip.
 * The calling thread arms FingerprintManager with an ActivityParams callback, starts FpAuthTask,
 * then blocks on authSemaphore. The task launches FpActivity through ActivityStarter, stores the
 * returned ActivityStarterResult in the shared activityResult field, and releases the semaphore in
 * onPostExecute. The caller then wraps that result and its crypto object into KSMatcherOutParams.
 * Settings and cancellation are not supported.
 */
package com.dorrotro.android.client.asm.authui.fps;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Base64;

import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherInParams;
import com.dorrotro.android.client.asm.authenticator.matcherparams.KSMatcherOutParams;
import com.dorrotro.android.client.asm.sdk.AuthenticatorException;
import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.asm.sdk.ProtocolType;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.CustomAsyncTask;
import com.dorrotro.android.client.utils.Logger;

import java.security.InvalidParameterException;
import java.security.Signature;
import java.util.concurrent.Semaphore;

@TargetApi(23)
public class FpMatcher implements IMatcher
{
    /**
     * ActivityParams and FpAuthUiFragment compare against this code alongside
     * FingerprintManager.FINGERPRINT_ERROR_LOCKOUT.
     */
    public static final int FINGERPRINT_ERROR_LOCKOUT_PERMANENT = 9;
    private static final String tag = FpMatcher.class.getSimpleName();

    private final Context context;
    /**
     * The semaphore starts with no permits and gets one per finished task, so each acquire waits
     * for one FpAuthTask run.
     */
    private final Semaphore authSemaphore = new Semaphore(0, true);
    /**
     * FpAuthTask writes this in doInBackground, and the caller reads it after acquiring the
     * semaphore. It is not cleared between calls.
     */
    private ActivityStarterResult activityResult;

    @SuppressWarnings("UnusedParameters")
    public FpMatcher(Context context, ProtocolType protocolType)
    {
        this.context = context;
    }

    @Override
    public void cancel()
    {
        // Cancellation is not supported by this matcher.
    }

    @Override
    public MatcherDefinedParamsClassList getMatcherDefinedParamsClassList()
    {
        return new MatcherDefinedParamsClassList(
                KSMatcherInParams.class, KSMatcherOutParams.class,
                MatcherSettingsInParams.class, MatcherSettingsOutParams.class);
    }

    @Override
    public EnrollState isUserEnrolled()
    {
        // FingerprintManager does not exist below API 23, so this throws instead. authenticate
        // inherits that behavior because it calls this first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new IllegalStateException("Fingerprint is not supported on this version of Android");
        }

        FingerprintManager fps = context.getSystemService(FingerprintManager.class);
        // ENROLLED requires a service, detected hardware and at least one enrolled fingerprint.
        // Anything less is NOT_ENROLLED.
        return ((fps != null && fps.isHardwareDetected() && fps.hasEnrolledFingerprints()) ? EnrollState.ENROLLED : EnrollState.NOT_ENROLLED);
    }

    @Override
    public MatcherSettingsOutParams settings(MatcherSettingsInParams matcherInParams)
    {
        // Settings are not supported.
        return new MatcherSettingsOutParams(RESULT.ERRORAUTH);
    }

    @Override
    public boolean isUserIDValid(byte[] userID) throws AuthenticatorException
    {
        // Any user ID is accepted, including null.
        return true;
    }

    @Override
    public MatcherOutParams register(final MatcherInParams matcherInParams)
    {
        KSMatcherOutParams result = null;
        try {
            Logger.i(tag, "Creating Protected Key");
            // A wrong type throws ClassCastException, and InvalidParameterException is an
            // IllegalArgumentException. Both are RuntimeExceptions, so register logs them and
            // returns null instead of throwing.
            KSMatcherInParams keyMatcherInParams = (KSMatcherInParams) matcherInParams;
            if (keyMatcherInParams == null || keyMatcherInParams.getSignatureObject() == null) {
                throw new InvalidParameterException("Invalid KeyMatcherInparams");
            } else {
                // The returned RESULT is SUCCESS in all cases. The real outcome is read from
                // activityResult below.
                RESULT matcherResult = performFingerprintAuthentication(FpActivity.FPS_ACTION.REGISTER.ordinal(), matcherInParams);
                if (matcherResult != RESULT.SUCCESS) {
                    Logger.e(tag, "Perform Fp Authentication failed");
                }
                result = new KSMatcherOutParams.KSMatcherOutParamsBuilder().setAuthenticatedCryptoObject(activityResult.cryptoObject)
                    .setMatchResult(activityResult.Result).createKSMatcherOutParams(context);
            }
        } catch (RuntimeException e) {
            Logger.e(tag, "Key Generation failed", e);
        }
        return result;
    }

    @Override
    public MatcherOutParams authenticate(MatcherInParams matcherInParams)
    {
        KSMatcherOutParams matcherOutParams = null;

        // When not enrolled, this returns null without showing any UI.
        EnrollState enrollState = isUserEnrolled();
        if (enrollState != EnrollState.ENROLLED) {
            Logger.e(tag, "Fingerprint not enrolled");
        } else {
            KSMatcherInParams keyMatcherInParams = (KSMatcherInParams) matcherInParams;
            // Unlike register, this exception propagates to the caller.
            if (keyMatcherInParams == null || keyMatcherInParams.getSignatureObject() == null) {
                throw new InvalidParameterException("Invalid KeyMatcherInparams");
            } else {
                performFingerprintAuthentication(FpActivity.FPS_ACTION.AUTHENTICATE.ordinal(), matcherInParams);
                // A null result, caused by a missing signature or returned by ActivityStarter,
                // becomes ERRORAUTH with no crypto object.
                if (activityResult == null) {
                    activityResult = new ActivityStarterResult();
                    activityResult.Result = RESULT.ERRORAUTH;
                }
                if (activityResult.Result != RESULT.SUCCESS) {
                    Logger.e(tag, "Perform Fp Authentication failed");
                }
                matcherOutParams = new KSMatcherOutParams.KSMatcherOutParamsBuilder().setAuthenticatedCryptoObject(activityResult.cryptoObject)
                        .setMatchResult(activityResult.Result).createKSMatcherOutParams(context);
            }
        }
        return matcherOutParams;
    }

    private RESULT performFingerprintAuthentication(final int fpsAction, MatcherInParams matcherInParams)
    {
        ActivityParams activityParams = new ActivityParams();
        // No cancellation signal is passed; errors such as lockout are reported to activityParams.
        FingerprintManager mFingerprintManager = context.getSystemService(FingerprintManager.class);
        try {
            // activityParams is registered as the callback so that lockout errors reported here
            // set userLockout, which FpActivity checks before showing the dialog. Only a
            // SecurityException is caught.
            mFingerprintManager.authenticate(null, null, 0, activityParams, null);
        } catch (SecurityException e) {
            Logger.e(tag, "mFingerprintManager.authenticate failed with an exception", e);
        }
        new FpAuthTask(context).executeAsync(fpsAction, matcherInParams, activityParams);

        // Wait until the background task has finished
        try {
            // This blocks the calling thread until FpAuthTask's onPostExecute releases the permit.
            // An interruption is logged and the method returns without the result.
            authSemaphore.acquire();
        } catch (Exception e) {
            Logger.e(tag, "Problem during wait", e);
        }
        return RESULT.SUCCESS;
    }

    private final class FpAuthTask extends CustomAsyncTask
    {
        private final Context context;

        FpAuthTask(Context context) {
            this.context = context;
        }

        @Override
        protected final void onPreExecute()
        {
            useProgress = false;
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object... params)
        {
            // The outer field is assigned here, before onPostExecute releases the semaphore, so
            // the waiting caller sees the new value.
            activityResult = performFpsAuthentication(
                    (Integer) params[0],
                    (MatcherInParams) params[1],
                    (ActivityParams) params[2]
            );
            Logger.i(tag, "doInBackground: performFPSAuthentication done");
            return super.doInBackground(params);
        }

        private ActivityStarterResult performFpsAuthentication(final int fpsAction, MatcherInParams matcherInParams, final ActivityParams fpParams) {
            ActivityStarterResult fpsResult = new ActivityStarterResult();
            fpsResult.Result = RESULT.ERRORAUTH;
            KSMatcherInParams keyMatcherInParams = (KSMatcherInParams) matcherInParams;
            // The signature goes into the same ActivityParams that FingerprintManager holds, so
            // one object carries both the Signature and the lockout flag to FpActivity.
            fpParams.signature = keyMatcherInParams.getSignatureObject();
            String transactionText = matcherInParams.getTransText();
            if (fpParams.signature == null) {
                Logger.e(tag, "Missing input parameters");
                fpsResult = null;
            } else {
                try {
                    Intent intent = new Intent(context, FpActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The action is sent as its ordinal, and FpActivity indexes
                    // FPS_ACTION.values() with it.
                    intent.putExtra(FpActivity.KEY_FPS_ACTION, fpsAction);
                    intent.putExtra(FpActivity.KEY_IN_TRANSACTION_TEXT, transactionText);

                    if (matcherInParams.getExtensions() != null) {
                        for (Extension extension : matcherInParams.getExtensions()) {
                            // Fallback data is URL-safe Base64 without padding or wrapping. A
                            // malformed value throws inside the try and leaves fpsResult at
                            // ERRORAUTH. A repeated id overwrites the earlier extra, and unknown
                            // ids are ignored.
                            if (extension.id.equals("dorrotro.fallback")) {
                                intent.putExtra(FpActivity.KEY_FALLBACK_TEXT, new String(Base64.decode(extension.data,Base64.URL_SAFE|Base64.NO_WRAP|Base64.NO_PADDING)));
                            } else if (extension.id.equals("dorrotro.showWhenLocked")) {
                                intent.putExtra(FpActivity.KEY_SHOW_WHEN_LOCKED, true);
                            }
                        }
                    }

                    Logger.i(tag, "performFPSAuthenticator: Starting signing operation");
                    // For register this is the only enrollment check. NOT_ENROLLED skips the
                    // activity and reports USER_NOT_ENROLLED.
                    if (isUserEnrolled() == EnrollState.NOT_ENROLLED) {
                        fpsResult.Result = RESULT.USER_NOT_ENROLLED;
                    } else {
                        // This returns once FpActivity stores a result or the 60000 limit passes,
                        // and FpActivity receives fpParams as its incoming data. A null return is
                        // passed on unchanged.
                        fpsResult = (ActivityStarterResult) ActivityStarter.startActivityForResult(context, intent, fpParams, 60000);
                        if (fpsResult == null || fpsResult.Result != RESULT.SUCCESS || fpsResult.cryptoObject == null) {
                            Logger.e(tag, "performFPSAuthenticator: Fp Authenticate operation failed");
                        }
                    }
                } catch (Exception e) {
                    Logger.e(tag, "Exception in perform FPS Authentication", e);
                }
            }
            return fpsResult;
        }
        @Override
        protected final void onPostExecute(Object result)
        {
            Logger.i(tag, "onPostExecute: auth FPS");
            // Releasing here, after doInBackground has assigned activityResult, is what unblocks
            // performFingerprintAuthentication.
            authSemaphore.release();
            super.onPostExecute(result);
        }
    }

    /**
     * FpActivity.onCompleted fills this in. cryptoObject is package-private, so only this package
     * sets it.
     */
    public static class ActivityStarterResult
    {
        public RESULT Result;
        FingerprintManager.CryptoObject cryptoObject;
    }

    /**
     * This class serves both as the FingerprintManager callback and as the data handed to
     * FpActivity.
     */
    public static class ActivityParams extends FingerprintManager.AuthenticationCallback {
        Signature signature;
        boolean userLockout = false;

        public ActivityParams() {
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString){
            Logger.e(tag, "onAuthenticationError: " + errorCode + ", " + errString);
            // Permanent lockout counts only above N, so from API 25 onward. Earlier versions match
            // the temporary lockout code alone. Each error overwrites userLockout, so a lockout
            // followed by a cancel error leaves it false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                userLockout = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || errorCode == FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
            } else {
                userLockout = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT;
            }
        }
    }
}
