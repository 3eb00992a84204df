package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import javax.inject.Inject;

/**
 * The ResultOverlayView the capture module binds by default.
 */
public class DefaultResultView extends ResultOverlayView {
    @Inject
    public DefaultResultView(Context context) {
        super(context);
    }
}
