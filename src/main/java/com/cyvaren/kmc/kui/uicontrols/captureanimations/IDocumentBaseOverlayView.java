package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.view.View;

import com.cyvaren.kmc.kui.uicontrols.ImageCapturedEvent;
import com.cyvaren.mobile.sdk.ui.OverlayComponent;

/**
 * The overlay a capture experience lays over its ImageCaptureView.
 */
public interface IDocumentBaseOverlayView extends OverlayComponent {
    View getView();

    /** Shows the image just captured. */
    void displayCapturedImage(ImageCapturedEvent event);
}
