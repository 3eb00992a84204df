package com.cyvaren.mobile.sdk.event;

import android.graphics.Rect;
import java.util.List;

/**
 * What the camera shows, for the debug overlay: the preview size and the detected rectangles.
 */
public class CameraState {
    public final int width;
    public final int height;
    public final List<Rect> boundingRects;

    public CameraState(int width, int height, List<Rect> boundingRects) {
        this.width = width;
        this.height = height;
        this.boundingRects = boundingRects;
    }
}
