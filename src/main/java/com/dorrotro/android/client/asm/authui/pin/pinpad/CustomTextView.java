/*
 * A TextView that gives every instance the bundled Roboto-Bold typeface from the app's assets,
 * whichever of the three constructors the layout inflater or code calls.
 */
package com.dorrotro.android.client.asm.authui.pin.pinpad;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont();
    }
    
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont();
    }

    public CustomTextView(Context context) {
        super(context);
        setCustomFont();
    }

    /**
     * Each constructor calls this after super has finished, and each instance builds its own
     * Typeface from the asset file.
     */
    private void setCustomFont() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Bold.ttf");
        setTypeface(tf);
    }
}
