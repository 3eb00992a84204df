package com.cyvaren.kmc.kui.uicontrols.captureanimations;

import android.content.Context;
import android.view.View;

import com.cyvaren.mobile.sdk.overlay.OverlayView;

import javax.inject.Inject;

/**
 * The overlay of the document, check and passport capture experiences.
 */
public class DocumentBaseOverlayView extends OverlayView implements IDocumentBaseOverlayView {
    @Inject
    public DocumentBaseOverlayView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }
}
