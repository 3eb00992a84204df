package com.cyvaren.mobile.sdk.messages;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One camera preview frame: the NV21 bytes, the frame's size, how far it is turned from the
 * display (degrees, clockwise), and its state.
 */
public class PreviewFrame {

    /**
     * Whether the frame holds a usable picture, and whether it is blurred.
     */
    public static class State {
        public final boolean valid;
        public final boolean blurred;

        public State(boolean valid, boolean blurred) {
            this.valid = valid;
            this.blurred = blurred;
        }
    }

    public final byte[] data;
    public final int width;
    public final int height;
    public final int rotation;
    public State state;

    public PreviewFrame(byte[] data, int width, int height, int rotation, State state) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.state = state;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The frame as an ARGB bitmap (NV21 converted with the BT.601 video-range formula).
     *
     * @param rotated true to turn it by the frame's rotation, so that it shows upright
     */
    public Bitmap getBitmap(boolean rotated) {
        int[] pixels = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            int uvRow = frameSize + (j >> 1) * width;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (data[j * width + i] & 0xff) - 16);
                int uv = uvRow + (i & ~1);
                int v = (data[uv] & 0xff) - 128;
                int u = (data[uv + 1] & 0xff) - 128;
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                pixels[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (rotated && rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(262143, value)) >> 10;
    }
}
