/*
 * Shows a transaction for the user to confirm, either as a PNG image or as text. Both come Base64
 * URL-safe encoded in the TRANSACTION extra, and TRANSACTION_TYPE selects which one. The activity
 * runs under ActivityStarter: onCreate builds the screen only in the New state, re-registers in
 * Started and finishes in Completed. Confirm reports SUCCESS, the optional change-amount button
 * reports UPDATE, and back or a pause after attachment reports CANCELED.
 */
package com.dorrotro.android.client.asm.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotro.android.asmsdk.R;
import com.dorrotro.android.client.utils.ActivityStarter;
import com.dorrotro.android.client.utils.Charsets;
import com.dorrotro.android.client.utils.Logger;
import com.dorrotro.android.client.utils.Outcome;
import com.dorrotro.android.client.utils.ShowWhenLocked;

/**
 *   Transaction Confirmation Activity
 */
public class TransactionActivity extends Activity implements View.OnClickListener {
    private static final String TAG = TransactionActivity.class.getSimpleName();
    public static final String TRANSACTION = "TRANSACTION";
    public static final String TRANSACTION_TYPE = "TRANSACTION_TYPE";
    public static final String KEY_SHOW_WHEN_LOCKED = "KEY_SHOW_WHEN_LOCKED";
    public static final String IS_BUTTON_PRESENT = "IS_BUTTON_PRESENT";
    public static final String BUTTON_TEXT = "BUTTON_TEXT";
    /**
     * Set once the window is attached, so a pause before that point does not cancel the
     * transaction.
     */
    private boolean attached = false;

    /**
     * Handles system back button event
     */
    @Override
    public void onBackPressed() {
        Logger.i(TAG, "BACK button is pressed");
        ActivityStarter.setResult(getIntent(), Outcome.CANCELED);
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * Handles Activity paused state
     */
    @Override
    protected void onPause() {
        Logger.i(TAG, "onPause called");
        super.onPause();
        // A pause after attachment, such as switching apps, cancels and finishes the activity. It
        // is skipped when the activity is already finishing after a click or back press, so the
        // result set there is kept.
        if ((!this.isFinishing()) && attached) {
            ActivityStarter.setResult(getIntent(), Outcome.CANCELED);
            finish();
        }
    }

    /**
     * Handles Activity start event
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.v(TAG, "onCreate");

        // Lets the screen appear over the lock screen when the caller sets KEY_SHOW_WHEN_LOCKED.
        if (getIntent().getBooleanExtra(KEY_SHOW_WHEN_LOCKED, false)) {
            ShowWhenLocked.enable(this);
        }

        setContentView(R.layout.nnl_asmsdk_core_conf_transaction);

        // ActivityStarter sequence
        Intent intent = getIntent();
        // New is the first launch, so the activity registers and builds the UI. Started only
        // re-registers and does not repopulate the views. Completed finishes at once.
        switch (ActivityStarter.getState(intent)) {
            case New:
                ActivityStarter.setActivity(this, intent);
                Intent requestIntent = getIntent();
                String transactionType = requestIntent.getStringExtra(TRANSACTION_TYPE);
                byte[] imageBytes = new byte[0];
                String transactionContent;

                // Only "image/png" is shown as an image; any other content is shown as Base64 encoded text
                if (transactionType != null && transactionType.equals("image/png")) {
                    transactionContent = requestIntent.getStringExtra(TRANSACTION);
                    // The flags are distinct bits, so adding them combines them. The input must be
                    // unpadded URL-safe Base64 without line breaks.
                    imageBytes = Base64.decode(transactionContent, Base64.NO_PADDING + Base64.URL_SAFE + Base64.NO_WRAP);

                    // This break leaves the switch before the buttons get listeners, so only back
                    // or a pause can end an empty screen.
                    if (imageBytes.length == 0) {
                        Logger.e(TAG, "Nothing to display");
                        break;
                    }
                } else {
                    transactionContent = requestIntent.getStringExtra(TRANSACTION);
                }

                final ImageView imageView = (ImageView) findViewById(R.id.transaction_content);
                final TextView transactionView = (TextView) findViewById(R.id.transaction_text);

                if (transactionType != null && transactionType.equals("image/png")) {
                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                    imageView.setVisibility(View.VISIBLE);
                    transactionView.setVisibility(View.INVISIBLE);
                } else {
                    // Text is Base64 URL-safe too; for example, the extra "SGk" decodes to the
                    // UTF-8 bytes of "Hi".
                    byte[] transBytes = Base64.decode(transactionContent, Base64.NO_PADDING + Base64.URL_SAFE + Base64.NO_WRAP);
                    String textToDisplay = new String(transBytes, Charsets.utf8Charset);
                    transactionView.setText(textToDisplay);
                    transactionView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                }

                final TextView changeAmountButton = (TextView) findViewById(R.id.tv_change_amount);
                // Handle button according to IS_BUTTON_PRESENT flag.
                boolean enableChangeAmout = requestIntent.getBooleanExtra(IS_BUTTON_PRESENT, false);
                // Without IS_BUTTON_PRESENT the button is invisible. With it but a null or empty
                // BUTTON_TEXT, the button is visible but has no click listener.
                changeAmountButton.setVisibility(enableChangeAmout ? View.VISIBLE : View.INVISIBLE);
                if (enableChangeAmout) {
                    String btnText = requestIntent.getStringExtra(BUTTON_TEXT);
                    Logger.d(TAG, "Set \"Change Transaction Amount\" button text: " + btnText);
                    if (btnText != null && btnText.length() > 0) {
                        changeAmountButton.setText(btnText);
                        changeAmountButton.setOnClickListener(this);
                    }
                }

                Button okButton = (Button) findViewById(R.id.id_confirm_btn);
                okButton.setOnClickListener(this);
                break;

            case Started:
                ActivityStarter.setActivity(this, intent);
                break;

            case Completed:
                Logger.e(TAG, "Activity had been recreated in Completed state and will be finished.");
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Handles Activity destroy event
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles button click events
     */
    @Override
    public void onClick(View v) {
        // A result is set only when ActivityStarter reports Started. In New the click throws, and
        // in any other state the activity finishes without a result.
        if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.Started) {
            if (v.getId() == R.id.tv_change_amount) {
                ActivityStarter.setResult(getIntent(), Outcome.UPDATE);
            } else if (v.getId() == R.id.id_confirm_btn) {
                ActivityStarter.setResult(getIntent(), Outcome.SUCCESS);
            }
        } else if (ActivityStarter.getState(getIntent()) == ActivityStarter.State.New) {
            throw new IllegalStateException("Illegal AsctivityStarter state, should call AsctivityStarter.setActivity first");
        }
        // finish makes isFinishing true, so the following onPause does not overwrite this result
        // with CANCELED.
        finish();
    }
}
