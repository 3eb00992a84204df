/*
 * Two buttons in a centred row, retake on the left and use on the right. Their clicks become
 * onCancel and onAccept on the ToggleListener set through setListener.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvaren.R;
import com.cyvaren.mobile.sdk.ui.ListenerView;
import com.cyvaren.mobile.sdk.ui.ToggleListener;

import javax.inject.Inject;

/**
 * The button bar of the review screen: retake (previous) and use (next).
 */
public class ReviewImageMenuView extends LinearLayout implements ListenerView {
    /**
     * Null until setListener is called. Clicks before then are dropped, and setting null again
     * silences both buttons.
     */
    private ToggleListener listener;

    @Inject
    public ReviewImageMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Button retake = new Button(context);
        retake.setText(R.string.cyvaren_cam_retake);
        // Retake reports onCancel and use reports onAccept. Neither button is disabled after a
        // click, so each repeated tap calls the listener again.
        retake.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        addView(retake);
        Button use = new Button(context);
        use.setText(R.string.cyvaren_cam_use);
        use.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept();
                }
            }
        });
        addView(use);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }
}
