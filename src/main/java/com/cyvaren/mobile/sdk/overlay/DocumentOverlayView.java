package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import javax.inject.Inject;

/**
 * The overlay of the capture activities in release builds.
 */
public class DocumentOverlayView extends OverlayView {
    @Inject
    public DocumentOverlayView(Context context) {
        super(context);
    }
}
