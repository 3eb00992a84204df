/*
 * Hosts the system confirm-credential screen for the keyguard authenticator and reports how it
 * ended. On a new launch it shows that screen, or shows a dialog when it cannot, and maps each
 * ending to an IMatcher.RESULT. The result is stored through ActivityStarter, and finishWithResult
 * then releases KgMatcher.lock so the matcher thread blocked in launchActivity can continue. The
 * ActivityStarter state keeps a recreated instance from prompting a second time.
 */
package com.dorrotro.android.client.asm.keyguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.dorrotro.android.client.asm.sdk.IMatcher;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Logger;

/**
 * Activity provides the host to start native Keyguard Activity (PinActivity, PatternActivity etc.).
 */
public class KgActivity extends Activity {

    final static String TAG = KgActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
        // ActivityStarter tracks this intent's state across recreation, so only the New state
        // opens a prompt.
        switch (ActivityStarter.getState(getIntent())) {
            case New:
                ActivityStarter.setActivity(this, getIntent());
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                // Without a secure lock screen there is no credential to confirm, so the user is
                // offered the security settings instead.
                if (keyguardManager.isKeyguardSecure()) {
                    // createConfirmDeviceCredentialIntent exists only from API 21.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(
                                getString(R.string.nnl_kg_title),
                                getIntent().getStringExtra("TRANSACTION_TEXT"));
                        if (intent != null) {
                            // Request code 1 is the only code that onActivityResult handles.
                            startActivityForResult(intent, 1);
                        }
                    } else {
                        // Confirm-credential intent is unavailable before Lollipop
                        new AlertDialog.Builder(this)
                                .setMessage("not implemented")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // On older versions, OK reports ERRORAUTH and dismissing
                                        // the dialog reports CANCEL, so the waiting matcher is
                                        // still released.
                                        finishWithResult(IMatcher.RESULT.ERRORAUTH);
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        finishWithResult(IMatcher.RESULT.CANCEL);
                                    }
                                })
                                .show();
                    }
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.nnl_kg_security_lock_unavailable))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    Logger.i(TAG, "onClickPositiveButton");
                                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                                    // Settings is opened with the same request code 1, so its
                                    // result code is mapped exactly like the credential screen's.
                                    startActivityForResult(intent, 1);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    Logger.i(TAG, "onClickNegativeButton");
                                    // Both No and dismissing the dialog end as CANCEL.
                                    finishWithResult(IMatcher.RESULT.CANCEL);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public final void onCancel(DialogInterface dialogInterface) {
                                    Logger.i(TAG, "onCancel");
                                    finishWithResult(IMatcher.RESULT.CANCEL);
                                }
                            })
                            .show();
                }
                break;
            case Started:
                // A recreated instance re-registers with ActivityStarter without opening a second
                // prompt.
                ActivityStarter.setActivity(this, getIntent());
                break;
            case Completed:
                // The result was already delivered and the lock already released, so this path
                // only finishes, which keeps it to one release per request.
                Logger.e(TAG, "Activity had been recreated in Completed state and will be finished.");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult(requestCode=" + requestCode + ", resultCode=" + resultCode + ")");
        if (requestCode == 1) {
            // Mapping: RESULT_OK gives SUCCESS, RESULT_CANCELED gives CANCEL, and any other code
            // gives ERRORAUTH.
            if (resultCode == Activity.RESULT_OK) {
                // Challenge completed, proceed with using authentication tag
                Logger.i(TAG, "Success");
                finishWithResult(IMatcher.RESULT.SUCCESS);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User canceled the authentication
                Logger.i(TAG, "Canceled");
                finishWithResult(IMatcher.RESULT.CANCEL);
            } else {
                // The user failed to authenticate
                Logger.i(TAG, "Failure");
                finishWithResult(IMatcher.RESULT.ERRORAUTH);
            }
        }
    }

    /**
     * Stores the result before the release, so the matcher thread sees it once acquire returns;
     * each ending path calls this once.
     */
    final void finishWithResult(IMatcher.RESULT result) {
        Logger.i(TAG, "Set result: " + result.toString());
        ActivityStarter.setResult(getIntent(), result);

        finish();
        KgMatcher.lock.release();
    }
}
