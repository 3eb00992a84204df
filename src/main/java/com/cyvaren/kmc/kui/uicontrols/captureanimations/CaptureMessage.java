/*
 * Holds the text and colours of a message shown on a capture overlay. Colours are packed ARGB ints
 * as in android.graphics.Color, and by default the text is white on a transparent background. The
 * object is mutable, so every holder of the same instance sees later changes.
 */
package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.graphics.Color;

/**
 * A message a capture overlay shows to the user: its text and colours.
 */
public class CaptureMessage {
    private String message;
    private int textColor = Color.WHITE;
    private int backgroundColor = Color.TRANSPARENT;

    /**
     * Nothing here checks the text, so a null message is kept as given.
     */
    public CaptureMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
