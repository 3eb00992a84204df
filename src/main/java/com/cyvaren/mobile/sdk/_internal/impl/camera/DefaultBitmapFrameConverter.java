/*
 * Converts NV21 preview bytes to an ARGB_8888 bitmap: toBitmap hands the pixel array from
 * nv21ToArgb to Bitmap.createBitmap at the same size, and clamp bounds each fixed-point channel.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.graphics.Bitmap;

import com.cyvaren.mobile.sdk._internal.camera.BitmapFrameConverter;

import javax.inject.Inject;

/**
 * Turns a camera preview frame in NV21 (full-size Y plane, then interleaved V/U at half
 * resolution) into an ARGB bitmap.
 */
public class DefaultBitmapFrameConverter implements BitmapFrameConverter {
    @Inject
    public DefaultBitmapFrameConverter() {
    }

    @Override
    public Bitmap toBitmap(byte[] data, int width, int height) {
        return Bitmap.createBitmap(nv21ToArgb(data, width, height), width, height, Bitmap.Config.ARGB_8888);
    }

    static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int frameSize = width * height;
        int[] argb = new int[frameSize];
        for (int j = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so rows 4 and 5 of a 640-wide frame both start
            // reading chroma at frameSize + 1280.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = Math.max(0, (0xff & nv21[j * width + i]) - 16);
                if ((i & 1) == 0) {
                    v = (0xff & nv21[uvp++]) - 128;
                    u = (0xff & nv21[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // Channels carry 10 fraction bits and clamp caps them at 18 bits, so r<<6, g>>2
                // and b>>10 each move bits 10 to 17 into their own byte.
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 262143 ? 262143 : value);
    }
}
