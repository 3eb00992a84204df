/*
 * A TextView that sets its typeface to fonts/Roboto-Regular.ttf, loaded from the app's assets, in
 * each of its three constructors. Every instance, whether inflated from XML or created in code,
 * therefore uses that font.
 */
package com.dorrotro.android.client.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
  public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    applyCustomFont();
  }

  public CustomTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomFont();
  }

  public CustomTextView(Context context) {
    super(context);
    applyCustomFont();
  }

  private void applyCustomFont() {
    setTypeface(Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
  }
}
