/*
 * Builds a horizontal bar of four buttons and forwards their clicks to a single CaptureListener
 * set later through setListener. Clicks made while no listener is set are dropped. updateButtons
 * shows or hides the torch and capture buttons, and the enable setters gate the rest.
 * isForceCaptureEnabled reports whether a manual capture is possible right now. The capture button
 * starts hidden, so it appears only after updateButtons is called with MODE_MANUAL.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.cyvaren.R;
import com.cyvaren.mobile.sdk.ui.CaptureControls;
import com.cyvaren.mobile.sdk.ui.CaptureListener;
import com.cyvaren.mobile.sdk.ui.CaptureMenu;

import javax.inject.Inject;

/**
 * The button bar of a capture screen: gallery, torch, capture (in manual mode) and exit.
 */
public class CaptureMenuView extends LinearLayout implements CaptureControls, CaptureMenu {
    /** The capture mode in which the user captures with the capture button. */
    public static final int MODE_MANUAL = 1;
    /**
     * The left-to-right order is the order of creation in the constructor: gallery, torch,
     * capture, exit. button() adds each view as soon as it is made, and the torch is added between
     * them.
     */
    private final Button galleryButton;
    private final ToggleButton torchButton;
    private final Button captureButton;
    private final Button exitButton;
    private CaptureListener listener;

    @Inject
    public CaptureMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        galleryButton = button(context, R.string.cyvaren_cam_gallery);
        torchButton = new ToggleButton(context);
        // On and off use the same text, so the label never changes and only the checked state
        // shows whether the torch is on.
        torchButton.setTextOn(context.getString(R.string.cyvaren_cam_torch));
        torchButton.setTextOff(context.getString(R.string.cyvaren_cam_torch));
        // This is set before the change listener is attached, so the initial state reports
        // nothing.
        torchButton.setChecked(false);
        addView(torchButton);
        captureButton = button(context, R.string.cyvaren_cam_capture);
        exitButton = button(context, R.string.cyvaren_cam_exit);
        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGalleryButtonClick();
                }
            }
        });
        // This fires on user taps and also when setTorchButtonChecked changes the state, because
        // CompoundButton.setChecked notifies this listener. A caller that syncs the button to the
        // real torch therefore gets onTorchChange back.
        torchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onTorchChange(isChecked);
                }
            }
        });
        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForceCaptureButtonClick();
                }
            }
        });
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExitButtonClick();
                }
            }
        });
        captureButton.setVisibility(GONE);
    }

    private Button button(Context context, int textId) {
        Button button = new Button(context);
        button.setText(textId);
        addView(button);
        return button;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListener(CaptureListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateButtons(boolean isTorchAvailable, int mode) {
        // This only hides or shows. Every mode value other than MODE_MANUAL, for example 0 or 2,
        // hides the capture button.
        torchButton.setVisibility(isTorchAvailable ? VISIBLE : GONE);
        captureButton.setVisibility(mode == MODE_MANUAL ? VISIBLE : GONE);
    }

    @Override
    public void setGalleryButtonEnabled(boolean enabled) {
        galleryButton.setEnabled(enabled);
    }

    @Override
    public void setTorchButtonEnabled(boolean enabled) {
        torchButton.setEnabled(enabled);
    }

    @Override
    public void setTorchButtonChecked(boolean checked) {
        torchButton.setChecked(checked);
    }

    @Override
    public void setExitButtonEnabled(boolean enabled) {
        exitButton.setEnabled(enabled);
    }

    @Override
    public boolean isForceCaptureEnabled() {
        // True only while the button is both shown, meaning manual mode, and enabled. Nothing in
        // this class disables it, so here the result follows the mode from the last updateButtons
        // call.
        return captureButton.getVisibility() == VISIBLE && captureButton.isEnabled();
    }
}
