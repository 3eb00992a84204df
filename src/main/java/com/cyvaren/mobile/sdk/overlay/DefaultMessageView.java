package com.cyvaren.mobile.sdk.overlay;

import android.content.Context;

import javax.inject.Inject;

/**
 * The MessageOverlayView the capture module binds by default.
 */
public class DefaultMessageView extends MessageOverlayView {
    @Inject
    public DefaultMessageView(Context context) {
        super(context);
    }
}
