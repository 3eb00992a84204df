/*
 * Holds one Rect per activity scope and serves it through both the overlay-region and crop-rect
 * interfaces, so both see the same bounds.
 */
package com.cyvaren.mobile.sdk.overlay;

import android.graphics.Rect;

import com.cyvaren.mobile.sdk._internal.dagger.ActivityScope;
import com.cyvaren.mobile.sdk.ui.CropRectProvider;
import com.cyvaren.mobile.sdk.ui.OverlayRegion;

import javax.inject.Inject;

/**
 * Model class that holds the overlay bounds.
 */
@ActivityScope public class CropRectHolder implements OverlayRegion, CropRectProvider {

    private Rect rect;

    @Inject
    public CropRectHolder() {
        // Starts as an empty Rect, so reads before any setBounds get zero-sized bounds rather than
        // null.
        rect = new Rect();
    }

    @Override
    public Rect getBounds() {
        return rect;
    }

    @Override public void setBounds(Rect rect) {
        this.rect = rect;
    }
}
