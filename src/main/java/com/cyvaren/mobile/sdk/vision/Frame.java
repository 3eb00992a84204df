package com.cyvaren.mobile.sdk.vision;

/**
 * One camera frame to track in: NV21 data and its size.
 */
public class Frame {
    private final byte[] data;
    private final int width;
    private final int height;

    public Frame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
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
}
