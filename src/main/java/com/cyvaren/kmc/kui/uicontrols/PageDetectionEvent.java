package com.cyvaren.kmc.kui.uicontrols;

import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

import java.util.EventObject;

/**
 * A page detected in the preview of an ImageCaptureView: its corners in preview coordinates.
 */
public class PageDetectionEvent extends EventObject {
    private final BoundingTetragon bounds;

    public PageDetectionEvent(Object source, BoundingTetragon bounds) {
        super(source);
        this.bounds = bounds;
    }

    public BoundingTetragon getBounds() {
        return bounds;
    }
}
