/*
 * Maps the twelve keypad buttons of the PIN layout to integer values and registers one click
 * listener on all of them. A button's value is its index in BUTTON_IDS: 0 to 9 for the digits, 10
 * for backspace and 11 for OK. That is why DELETE_VALUE and OK_VALUE equal those indices.
 */
package com.dorrotro.android.client.asm.authui.pin.pinpad;

import android.app.Activity;
import android.view.View;

import com.dorrotro.android.client.asm.authui.pin.R;

public class NumericKeyboard {
    public static final int DELETE_VALUE = 10;
    public static final int OK_VALUE = 11;

    /**
     * The order is significant: value() returns the position in this array, so moving an entry
     * changes what that button types.
     */
    private static final Integer[] BUTTON_IDS = {
        R.id.numeric_keyboard_button_0,
        R.id.numeric_keyboard_button_1,
        R.id.numeric_keyboard_button_2,
        R.id.numeric_keyboard_button_3,
        R.id.numeric_keyboard_button_4,
        R.id.numeric_keyboard_button_5,
        R.id.numeric_keyboard_button_6,
        R.id.numeric_keyboard_button_7,
        R.id.numeric_keyboard_button_8,
        R.id.numeric_keyboard_button_9,
        R.id.numeric_keyboard_button_backspace,
        R.id.numeric_keyboard_button_ok};

    /**
     * Every listed id must exist in the activity's current content view, because findViewById
     * returns null for a missing id. Call this only after setContentView.
     */
    public static void setPinPad(Activity activity, PinPad pinPad) {
        for(Integer buttonId : BUTTON_IDS) {
            View button = activity.findViewById(buttonId);
            button.setOnClickListener(pinPad);
        }
    }

    public static int value(int buttonId) {
        for(int i=0; i < BUTTON_IDS.length; i++) {
            // The Integer element is unboxed and compared by value with the int id.
            if (BUTTON_IDS[i] == buttonId)
                return i;
        }

        // Callers get -1 for any id that is not in the table.
        return -1;
    }
}
