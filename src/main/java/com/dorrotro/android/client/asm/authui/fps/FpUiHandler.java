/*
 * Drives a fingerprint prompt's icon and status text from the platform fingerprint sensor and
 * reports outcomes to a Callback. startListening opens a session with its own CancellationSignal
 * and an anonymous listener that forwards sensor events into this object's overrides. Those
 * overrides update the views and pass success, failure and errors on to the Callback.
 * stopListening cancels the current session and sets a flag that silences errors arriving
 * afterwards. Help and failure messages are shown in warning colour for a short time, then a
 * posted Runnable restores the hint.
 */
package com.dorrotro.android.client.asm.authui.fps;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Wrapper class for the FingerprintManager dialog that is used when the hardware
 * fingerprint API is available
 */
@TargetApi(23)
public class FpUiHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * Receives the outcomes of a session; help messages stay in the UI and are not passed to it.
     */
    public interface Callback {
        void onAuthenticated(FingerprintManager.AuthenticationResult result);
        void onAuthenticationFailed();
        void onError(int errMsgId);
    }
    /**
     * Signal of the open session; null before the first start and after stopListening.
     */
    private CancellationSignal cancellationSignal;
    /**
     * Set by stopListening and cleared by the next startListening; while true,
     * onAuthenticationError does not reach the callback.
     */
    private boolean stopped;

    private final Callback callback;
    private final FingerprintManager fingerprintManager;
    private final ImageView icon;
    private final TextView statusText;

    public FpUiHandler(ImageView icon, TextView statusText, Callback callback) {
        Context context = icon.getContext();
        // Context.getSystemService(Class) needs API 23, which matches the TargetApi on the class.
        fingerprintManager = context.getSystemService(FingerprintManager.class);
        this.icon = icon;
        this.statusText = statusText;
        this.callback = callback;
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        boolean hasFpsAndIsEnrolled = fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
        // Without hardware or an enrolled finger no session starts, the icon is left unchanged and
        // the Callback gets no event at all.
        if (!hasFpsAndIsEnrolled) return;

        final CancellationSignal signal = new CancellationSignal();
        // Kept so stopListening can cancel this session.
        cancellationSignal = signal;
        stopped = false;
        // Each session gets its own callback, so a late error from an earlier, cancelled
        // session is not taken for an error of this one.
        fingerprintManager.authenticate(cryptoObject, signal, 0 /* flags */,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        // Checks this session's own signal, not the field, because the field may
                        // already hold a newer session's signal.
                        if (!signal.isCanceled()) {
                            FpUiHandler.this.onAuthenticationError(errMsgId, errString);
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        FpUiHandler.this.onAuthenticationHelp(helpMsgId, helpString);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        FpUiHandler.this.onAuthenticationFailed();
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        FpUiHandler.this.onAuthenticationSucceeded(result);
                    }
                }, null);
        icon.setImageResource(R.drawable.nnl_asm_native_fps_ic_40px);
    }

    public void stopListening() {
        // The field is null before any start and after a stop, so a repeated call does nothing.
        if (cancellationSignal != null) {
            stopped = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!stopped) {
            callback.onError(errMsgId);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help hints are only shown on screen; the Callback is not told about them.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(icon.getResources().getString(
                R.string.nnl_asm_native_fps_not_recognized));
        callback.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {
        callback.onAuthenticated(result);
    }


    /**
     * Show error feedback to user
     */
    private void showError(CharSequence error) {
        icon.setImageResource(R.drawable.nnl_asm_native_fps_ic_fingerprint_error);
        statusText.setText(error);
        statusText.setTextColor(
                statusText.getResources().getColor(R.color.nnl_warning_color, null));
        // Removing the pending restore first keeps only one queued, so each new message restarts
        // the 1600 ms wait: messages at 0 ms and 1000 ms restore the hint at 2600 ms.
        statusText.removeCallbacks(restoreHintRunnable);
        statusText.postDelayed(restoreHintRunnable, 1600);
        // Announces the message so screen-reader users also get the feedback.
        statusText.announceForAccessibility(error);
    }

    /** Called on the UI thread. Resets the status displaying hint for success/error feedback. */
    private final Runnable restoreHintRunnable = new Runnable() {
        @Override
        public void run() {
            statusText.setTextColor(statusText.getResources().getColor(
                    R.color.nnl_hint_color, null));
            statusText.setText(
                    statusText.getResources().getString(R.string.nnl_asm_native_fps_hint));
            icon.setImageResource(R.drawable.nnl_asm_native_fps_ic_40px);
        }
    };

}
