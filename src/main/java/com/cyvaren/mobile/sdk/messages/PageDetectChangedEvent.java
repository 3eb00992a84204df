package com.cyvaren.mobile.sdk.messages;

import android.graphics.Bitmap;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;

/**
 * Result of page detection on a preview frame: the detected page (bitmap and corners) or, from the no-argument constructor, none. The poster adds the frame and its state.
 */
public class PageDetectChangedEvent {
    public final Bitmap bitmap;
    public final BoundingTetragon boundingTetragon;
    public final boolean pageDetected;
    /** The preview frame the page was looked for in. */
    public PreviewFrame frame;
    /** The state of that frame (e.g. blurred). */
    public PreviewFrame.State state;

    public PageDetectChangedEvent() {
        this(null, null);
    }

    public PageDetectChangedEvent(Bitmap bitmap, BoundingTetragon boundingTetragon) {
        this.bitmap = bitmap;
        this.boundingTetragon = boundingTetragon;
        this.pageDetected = boundingTetragon != null;
    }
}
