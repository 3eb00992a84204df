package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import javax.inject.Inject;

/**
 * The ImageCapturedOverlayView the capture module binds by default.
 */
public class DefaultImageCapturedView extends ImageCapturedOverlayView {
    @Inject
    public DefaultImageCapturedView(Context context) {
        super(context);
    }
}
