package com.cyvaren.kmc.kui.uicontrols;

import java.util.EventObject;

/**
 * One camera preview frame of an ImageCaptureView: NV21 data, its size, and the clockwise
 * rotation that makes it upright.
 */
public class PreviewFrameEvent extends EventObject {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int rotation;

    public PreviewFrameEvent(Object source, byte[] data, int width, int height, int rotation) {
        super(source);
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }
}
