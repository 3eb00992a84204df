/*
 * Drives a PIN entry screen. The constructor picks a portrait or landscape layout, builds a
 * PinState that owns the text field, title and optional confirm button, and registers itself as
 * the listener for every keypad button. Each press first notifies PinManageProcess.onKeyDown.
 * PinState then applies the key and reports whether the PIN should be submitted, and if so the PIN
 * is handed to onEnter through a Handler post. Without a confirm button, entry submits when
 * maxLength digits are typed; with one, OK submits, and the button is enabled once minLength
 * digits are present.
 */
package com.dorrotro.android.client.asm.authui.pin.pinpad;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrotro.android.client.asm.authui.pin.R;
import com.dorrotro.android.client.asm.pinmanagement.PinManager;
import com.dorrotro.android.client.utils.AppSDKConfig;

public class PinPad implements View.OnClickListener {
    private final PinState state;
    private final PinManageProcess manageProcess;

    public PinPad(Activity activity, PinManageProcess pinManageProcess, TYPE type, int layoutId, PinManager.PinLimits limits) {
        // layoutId is compared with Configuration.ORIENTATION_LANDSCAPE, so callers pass an
        // orientation value here. Any value other than landscape gives the portrait layout.
        activity.setContentView(layoutId == Configuration.ORIENTATION_LANDSCAPE ? R.layout.nnl_asm_pin_ui_landscape : R.layout.nnl_asm_pin_ui);

        manageProcess = pinManageProcess;
        // PinState and NumericKeyboard.setPinPad both look up views, so they must run after
        // setContentView.
        state = new PinState(activity, type, limits);

        NumericKeyboard.setPinPad(activity, this);
    }

    /**
     * Each constant carries the string resource shown as the screen title. INVALID_TYPE uses -1,
     * which makes getMessage return null.
     */
    public enum TYPE {
        CREATE_PIN(R.string.nnl_asm_pin_create_pin),
        CONFIRM_PIN(R.string.nnl_asm_pin_retype_pin),
        AUTH_PIN(R.string.nnl_asm_pin_enter),
        REG_PIN(R.string.nnl_asm_pin_link_pin),
        OLD_PIN(R.string.nnl_asm_pin_old_pin),
        NEW_PIN_1(R.string.nnl_asm_pin_new_pin),
        NEW_PIN_2(R.string.nnl_asm_pin_retypenew_pin),

        INVALID_TYPE(-1);

        private final int messageRes;

        TYPE(int messageRes) {
            this.messageRes = messageRes;
        }

        public final String getMessage(Context context) {
            return messageRes != -1 ? context.getResources().getString(messageRes) : null;
        }
    }

    @Override
    public void onClick(View v) {
        // onKeyDown runs for every button, including backspace and OK, before the key is applied.
        manageProcess.onKeyDown();

        if (state.onClick(v)) {
            // A zero-delay post still defers onEnter to a later pass of the current looper, so
            // this click handler returns first. getPin is read when the Runnable runs, not when it
            // is posted.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    manageProcess.onEnter(state.getPin());
                }
            }, 0);
        }
    }

    public void setInfoText(Activity activity, String infoText) {
        // Null or empty text shows nothing; otherwise a short toast appears centred vertically.
        if (infoText != null && !"".equals(infoText)) {
            Toast t = Toast.makeText(activity.getApplicationContext(), infoText, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            t.show();
        }
    }

    public void reset() {
        state.reset();
    }

    public void onSaveState(Bundle state) {
        this.state.onSaveState(state);
    }

    public void onRestoreState(Bundle state) {
        this.state.onRestoreState(state);
    }

    /**
     * The PIN exists only as the EditText's text, which getPin reads, so every edit goes through
     * pinText.setText.
     */
    private static final class PinState
    {
        final EditText pinText;
        final Button confirmButton;
        final PinManager.PinLimits limits;
        /**
         * Created on the first refused key press and reused for later beeps.
         */
        private ToneGenerator toneGenerator;

        PinState(Activity activity, TYPE type, PinManager.PinLimits limits)
        {
            this.limits = limits;

            TextView title = (TextView) activity.findViewById(R.id.title);
            title.setText(type.getMessage(activity.getBaseContext()));

            // A confirm button is used only for CREATE_PIN or CONFIRM_PIN, and only when the
            // pinConfirmationButton SDK setting is true. Otherwise confirmButton stays null, which
            // makes onClick submit automatically at maxLength.
            if ((type.equals(TYPE.CREATE_PIN) || type.equals(TYPE.CONFIRM_PIN)) &&
                 AppSDKConfig.getInstance(activity.getBaseContext()).get(AppSDKConfig.Key.pinConfirmationButton).getAsBoolean()) {
                confirmButton = (Button) activity.findViewById(R.id.numeric_keyboard_button_ok);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(false);

                TextView subTitle = (TextView) activity.findViewById(R.id.subTitle);

                // For example, min 4 and max 4 shows the single-size string with 4, while min 4
                // and max 8 shows the range string with 4 and 8.
                if(this.limits.minLength == this.limits.maxLength) {
                    subTitle.setText(String.format(activity.getString(R.string.nnl_asm_pin_size), this.limits.minLength));
                } else {
                    subTitle.setText(String.format(activity.getString(R.string.nnl_asm_pin_range), this.limits.minLength, this.limits.maxLength));
                }
            } else {
                confirmButton = null;
            }

            pinText = (EditText) activity.findViewById(R.id.PinText);

            Context context = activity.getBaseContext();
            // The cancel button is resolved by name at runtime; getIdentifier returns 0 when no
            // cancelBtn id exists, and then no cancel handling is added.
            Integer btnId = context.getResources().getIdentifier("cancelBtn", "id", context.getPackageName());
            if (btnId != 0) {
                View cancelButton = activity.findViewById(btnId);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes the activity directly, without notifying PinManageProcess.
                        activity.finish();
                    }
                });
            }
        }

        final String getPin() {
            return pinText.getText().toString();
        }

        public void reset() {
            pinText.setText("");
        }

        public void onSaveState(Bundle state) {
          // Stores the current PIN text under CUREDITTEXT; onRestoreState reads the same key.
          state.putString("CUREDITTEXT", getPin());
        }

        public void onRestoreState(Bundle state) {
            // A null bundle leaves the field unchanged.
            if(state != null) {
                String oldText = state.getString("CUREDITTEXT");

                pinText.setText(oldText);
                if(confirmButton != null) {
                    // The confirm button's enabled state is not saved, so it is derived again from
                    // the restored length.
                    confirmButton.setEnabled(getPin().length() >= limits.minLength);
                }
            }
        }

        /**
         * Applies a key press to the PIN; returns true when the PIN should be submitted.
         */
        public boolean onClick(View view) {
            boolean initiateEnter = false;
            // value is 0 to 9, DELETE_VALUE or OK_VALUE, and len is updated below to the PIN
            // length after this key.
            final int value = NumericKeyboard.value(view.getId());
            int len = getPin().length();

            switch (value) {
                case NumericKeyboard.DELETE_VALUE:
                    if(len > 0) {
                        len--;

                        StringBuilder sb = new StringBuilder(pinText.getText());
                        // len has already been decremented, so it is the index of the last
                        // character; for example, "1234" becomes "123".
                        sb.deleteCharAt(len);
                        pinText.setText(sb);
                    }
                    break;

                case NumericKeyboard.OK_VALUE:
                    // OK returns true at once and skips the length checks below.
                    return true;

                default:
                    // The digit is appended as its decimal text. At maxLength the key is refused
                    // with a 150 ms beep instead.
                    if(len < limits.maxLength) {
                        len++;

                        StringBuilder sb = new StringBuilder(pinText.getText()).append(value);
                        pinText.setText(sb);
                    } else {
                        if (toneGenerator == null) {
                            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                        }
                        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                    }
                    break;
            }

            // Example with maxLength 4 and no confirm button: the fourth digit makes len 4 and
            // returns true. A further digit at len 4 is refused but still returns true, and a
            // backspace returns false. With a confirm button and minLength 4, the button is
            // enabled once len reaches 4.
            if(confirmButton == null) {
                initiateEnter = (len == limits.maxLength);
            } else {
                confirmButton.setEnabled((len >= limits.minLength));
            }

            return initiateEnter;
        }
    }
}
