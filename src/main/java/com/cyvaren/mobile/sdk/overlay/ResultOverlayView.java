/*
 * Renders one OverlayStyle as centred text in the style's text and background colours, and stays
 * hidden whenever there is nothing to show.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyvaren.mobile.sdk.overlay2.OverlayStyle;
import com.cyvaren.mobile.sdk.ui.ResultOverlay;
import com.cyvaren.mobile.sdk.ui.ResultView;

import javax.inject.Inject;

/**
 * Shows the current guidance message in the style it comes with.
 */
public class ResultOverlayView extends TextView implements ResultView, ResultOverlay {
    @Inject
    public ResultOverlayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void displayResult(OverlayStyle style) {
        // A null style, visibility off or no message all hide the view, so a caller can pass any
        // style without checking it.
        if (style == null || !style.getVisibility() || style.getMessage() == null) {
            clear();
            return;
        }
        setText(style.getMessage());
        setTextColor(style.getTextColor());
        setBackgroundColor(style.getBackgroundColor());
        // A size of 0 or less keeps the size set last, so a style without one inherits the
        // previous style's size. setTextSize(float) takes scaled pixels.
        if (style.getTextSize() > 0) {
            setTextSize(style.getTextSize());
        }
        setVisibility(VISIBLE);
    }

    @Override
    public void clear() {
        setText(null);
        setVisibility(INVISIBLE);
    }
}
