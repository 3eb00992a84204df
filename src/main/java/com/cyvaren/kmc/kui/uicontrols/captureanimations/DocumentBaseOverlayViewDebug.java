package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;
import android.view.View;

import com.cyvaren.mobile.sdk.overlay.DebugOverlayView;

import javax.inject.Inject;

/**
 * The overlay of the capture experiences in debug builds: the document overlay with the debug view
 * (detected bounds, camera state, timing) on top.
 */
public class DocumentBaseOverlayViewDebug extends DebugOverlayView implements IDocumentBaseOverlayView {
    @Inject
    public DocumentBaseOverlayViewDebug(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
