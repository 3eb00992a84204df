/*
 * Adds a debug GuidanceView to the base overlay and forwards messages, captured images, detected
 * bounds and camera state to it.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.mobile.sdk.event.CameraState;
import com.cyvaren.mobile.sdk.ui.GuidanceView;

import javax.inject.Inject;

/**
 * Custom view for debug overlay
 */
public class DebugOverlayView extends OverlayView {

    @Inject GuidanceView debugView;

    @Inject public DebugOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        // The debug view is added before the base attach and removed after the base detach, so it
        // stays in the hierarchy while the overlay is attached; a null injection skips it.
        if (debugView != null) {
            addView(debugView.getView());
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (debugView != null) {
            removeView(debugView.getView());
        }
    }

    /**
     * These forwarders lack the null check used on attach and detach, so debugView must be
     * injected before they are called.
     */
    public void showMessages(String... messages) {
        debugView.showMessages(messages);
    }

    public void showCapturedImage(Bitmap bitmap) {
        debugView.setImage(bitmap);
    }

    public void drawBounds(BoundingTetragon bounds, int width, int height) {
        debugView.drawBoundingBox(bounds, width, height);
    }

    public void setOverlayState(CameraState state, boolean lockFlag) {
        debugView.showFrame(state, lockFlag);
    }
}
